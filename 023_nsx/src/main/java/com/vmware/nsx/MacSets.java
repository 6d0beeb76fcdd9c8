/*
 * Declares the client contract for MAC set resources, with create, delete, get, list and update.
 * Each operation comes in four overloads that combine a blocking or callback form with an optional
 * InvocationConfig, the same pattern LogicalSwitchesStub implements for logical switches.
 */
package com.vmware.nsx;

import com.vmware.nsx.model.MACSet;
import com.vmware.nsx.model.MACSetListResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * Extends MacSetsTypes, so every implementer and caller of this interface also sees the constants
 * that MacSetsTypes declares.
 */
public interface MacSets extends Service, MacSetsTypes {

    MACSet create(
            MACSet mACSet);

    /**
     * Callers passing a null config need a cast, because create(mACSet, null) would match both
     * this overload and the two-argument callback overload.
     */
    MACSet create(
            MACSet mACSet,
            InvocationConfig invocationConfig);

    /**
     * Callback forms return void and hand the result or failure to asyncCallback.
     */
    void create(
            MACSet mACSet,
            AsyncCallback<MACSet> asyncCallback);

    void create(
            MACSet mACSet,
            AsyncCallback<MACSet> asyncCallback,
            InvocationConfig invocationConfig);

    /**
     * delete takes only a detach flag. Unlike logical switch delete, it has no cascade argument.
     */
    void delete(
            String macsetId,
            Boolean detach);

    void delete(
            String macsetId,
            Boolean detach,
            InvocationConfig invocationConfig);

    void delete(
            String macsetId,
            Boolean detach,
            AsyncCallback<Void> asyncCallback);

    void delete(
            String macsetId,
            Boolean detach,
            AsyncCallback<Void> asyncCallback,
            InvocationConfig invocationConfig);

    MACSet get(
            String macsetId);

    MACSet get(
            String macsetId,
            InvocationConfig invocationConfig);

    void get(
            String macsetId,
            AsyncCallback<MACSet> asyncCallback);

    void get(
            String macsetId,
            AsyncCallback<MACSet> asyncCallback,
            InvocationConfig invocationConfig);

    /**
     * list takes five arguments for the cursor, field selection, page size and sort order, and has
     * none of the twelve filters that logical switch listing has.
     */
    MACSetListResult list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy);

    MACSetListResult list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            InvocationConfig invocationConfig);

    void list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            AsyncCallback<MACSetListResult> asyncCallback);

    void list(
            String cursor,
            String includedFields,
            Long pageSize,
            Boolean sortAscending,
            String sortBy,
            AsyncCallback<MACSetListResult> asyncCallback,
            InvocationConfig invocationConfig);

    /**
     * update takes the id separately from the MACSet body, as logical switch update does.
     */
    MACSet update(
            String macsetId,
            MACSet mACSet);

    MACSet update(
            String macsetId,
            MACSet mACSet,
            InvocationConfig invocationConfig);

    void update(
            String macsetId,
            MACSet mACSet,
            AsyncCallback<MACSet> asyncCallback);

    void update(
            String macsetId,
            MACSet mACSet,
            AsyncCallback<MACSet> asyncCallback,
            InvocationConfig invocationConfig);
}
