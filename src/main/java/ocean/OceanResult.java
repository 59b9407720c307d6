/*
 * Carries the outcome of one scene request from OceanRequestTask to TaskResultCallback: the
 * response data on success or the exception on failure, plus the response header and network
 * statistics taken from the scene in either case.
 */
package ocean;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;

import app.net.request.NetStatisticData;

public class OceanResult {
    public GdmBaseException error;
    public NetStatisticData statisticData;
    /**
     * Untyped response object; a non-null value here is what OceanRequestTask treats as success.
     */
    public Object data;
    public GdmOceanParam2Result.Head header;

    public GdmBaseException getError() {
        return error;
    }

    public NetStatisticData getStatisticData() {
        return statisticData;
    }

    public Object getData() {
        return data;
    }

    public GdmOceanParam2Result.Head getHeader() {
        return header;
    }

    public void setError(GdmBaseException error) {
        this.error = error;
    }

    public void setStatisticData(NetStatisticData statisticData) {
        this.statisticData = statisticData;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHeader(GdmOceanParam2Result.Head header) {
        this.header = header;
    }
}
