// Stand-in for the gateway SDK's converters (outside code): a request object (one with API_NAME,
// VERSION, NEED_ECODE, NEED_SESSION and its parameters as fields) to an MtopRequest, and the
// answer's bytes to the business object of a BaseOutDo subclass.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;

public class MtopConvert {

    public static MtopRequest inputDoToMtopRequest(Object inputDo) {
        MtopRequest request = new MtopRequest();
        if (inputDo == null) {
            return request;
        }
        JSONObject data = new JSONObject();
        Map<String, String> params = new HashMap<>();
        for (Class<?> type = inputDo.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                String name = field.getName();
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(Modifier.isStatic(field.getModifiers()) ? null : inputDo);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    continue;
                }
                switch (name) {
                    case "API_NAME":
                        request.setApiName(value == null ? null : value.toString());
                        break;
                    case "VERSION":
                        request.setVersion(value == null ? null : value.toString());
                        break;
                    case "NEED_ECODE":
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                        break;
                    case "NEED_SESSION":
                        request.setNeedSession(Boolean.TRUE.equals(value));
                        break;
                    default:
                        if (value != null && !Modifier.isStatic(field.getModifiers()) && !data.containsKey(name)) {
                            data.put(name, value);
                            params.put(name, value instanceof String ? (String) value : JSON.toJSONString(value));
                        }
                }
            }
        }
        request.setData(data.toJSONString());
        request.dataParams = params;
        return request;
    }

    /** The answer read into the class; null when the bytes can't be read. */
    public static BaseOutDo jsonToOutputDO(byte[] bytes, Class<?> outputClass) {
        if (bytes == null || bytes.length == 0 || outputClass == null) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), outputClass);
        } catch (RuntimeException e) {
            mtopsdk.common.util.TBSdkLog.g("mtopsdk.MtopConvert", "answer not read as " + outputClass.getName(), e);
            return null;
        }
    }
}
