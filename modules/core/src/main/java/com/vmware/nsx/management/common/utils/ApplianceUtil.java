package com.vmware.nsx.management.common.utils;

/**
 * Utility class containing appliance related utilities
 *
 */
public class ApplianceUtil {

   /**
    * Return true, if the appliance is global manager, false otherwise
    *
    * @return True if global manager, false otherwise
    */
   public static boolean isApplianceGlobalManager() {
      // True only when the GM node type is present and the MP node type is absent.
      if ((!ProductVersionUtils.getNodeTypes().contains(NodeType.MP_NODE_TYPE.getName()) && (ProductVersionUtils.getNodeTypes().contains(NodeType.GM_NODE_TYPE.getName())))) { // MP Node takes precedence over GM
         return true;
      }
      return false;
   }
}
