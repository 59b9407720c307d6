// Stand-in for the gateway SDK's converters under the names that the app's callers use
// (outside code).
package mtopsdk.mtop.util;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;

public class d_2 {
    /** A request object to an MtopRequest. */
    public static MtopRequest b(Object inputDo) {
        return MtopConvert.inputDoToMtopRequest(inputDo);
    }

    /** The answer's bytes to the business object. */
    public static BaseOutDo d(byte[] bytes, Class<?> outputClass) {
        return MtopConvert.jsonToOutputDO(bytes, outputClass);
    }
}
