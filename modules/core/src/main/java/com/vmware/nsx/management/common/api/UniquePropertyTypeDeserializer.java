/*
 * Jackson deserializer that picks the concrete subtype of an abstract type by the first registered
 * property name present in the JSON object. Subtypes are registered before use, and registration
 * order settles objects holding several registered keys.
 */
package com.vmware.nsx.management.common.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an object of an abstract type as the subtype registered for a property only that subtype
 * has, e.g. "operation" for an expression.
 */
public class UniquePropertyTypeDeserializer<T> extends StdDeserializer<T> {

   private static final long serialVersionUID = 1L;

   /**
    * LinkedHashMap keeps registration order; registering a property again replaces its type but
    * keeps its place.
    */
   private final Map<String, Class<? extends T>> registry = new LinkedHashMap<>();

   public UniquePropertyTypeDeserializer(Class<T> type) {
      super(type);
   }

   public void register(String uniqueProperty, Class<? extends T> type) {
      registry.put(uniqueProperty, type);
   }

   @Override
   public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
      ObjectCodec codec = p.getCodec();
      // Reads the whole object into a tree first so its keys can be tested, then binds that same
      // tree to the chosen subtype.
      ObjectNode node = codec.readTree(p);
      for (Map.Entry<String, Class<? extends T>> e : registry.entrySet()) {
         // First match wins: with a then b registered, {"a":1,"b":2} becomes the type registered
         // for a.
         if (node.has(e.getKey())) {
            return codec.treeToValue(node, e.getValue());
         }
      }
      // Reached when no registered key is present, including an empty registry;
      // reportInputMismatch throws a MismatchedInputException, so no value is ever returned here.
      return ctxt.reportInputMismatch(this, "None of the properties %s found in %s",
            registry.keySet(), handledType().getSimpleName());
   }
}
