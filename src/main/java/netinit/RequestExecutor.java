package netinit;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

import scenes.FragmentLookup;

/** Sends a request and reads its answer into the request's result. */
public interface RequestExecutor {
    Object execute(FragmentLookup request) throws GdmBaseException;
}
