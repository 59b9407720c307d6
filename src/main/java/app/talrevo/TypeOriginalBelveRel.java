/*
 * Variant of TypeBelveRel whose execute always converts the body itself instead of deferring to
 * ApiRequest when no converter is set. In that case the body is wrapped under a "data" key and
 * parsed into the stored Type with fastjson. The mtop api, version and ret are then copied onto
 * the result if it is a BaseOutDo. getResponseHead and checkResponse only route through the
 * $surgeonFlag hook before deferring to the parent.
 */
package app.talrevo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.JsonObjectConvert2;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.Type;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

import app.net.request.ExtraParams;

public class TypeOriginalBelveRel<T> extends TypeBelveRel<T>{
    private static transient ISurgeon $surgeonFlag;

    /**
     * The fourth string goes into the parent's requestSite slot.
     */
    public TypeOriginalBelveRel(@NonNull Class<T> clazz, @NonNull String api, @NonNull String version,
                        @Nullable ExtraParams config, String appKey) {
        super(clazz, api, version, config, appKey);
    }

    public TypeOriginalBelveRel(@NonNull Type type, @NonNull String api, @NonNull String version,
                        @Nullable ExtraParams config, String appKey) {
        super(type, api, version, config, appKey);
    }

    public TypeOriginalBelveRel(@NonNull JsonObjectConvert<T> converter, @NonNull String api, @NonNull String version,
                        @Nullable ExtraParams config, String appKey) {
        super(converter, api, version, config, appKey);
    }

    @Override
    public T execute() throws GdmRequestException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-529503789")) {
            return (T) surgeon.surgeon$dispatch("-529503789", new Object[]{this});
        }

        // Runs first so the fastjson parse below, which uses the global config, sees the
        // provider's deserializers.
        registerDeserializers();

        Object payload = this.wrapper.innerResult.payload;

        if(payload instanceof GdmOceanParam2Result) {
            GdmOceanParam2Result body = (GdmOceanParam2Result) payload;

            try {
                JSONObject jsonBody = body.body;

                if(jsonBody == null) {
                    return null;
                }

                // The converter branches match the parent's. Only the converter-less case differs.
                if(this.converter instanceof JsonObjectConvert2) {
                    return (T) ((JsonObjectConvert2) this.converter).convert(jsonBody);
                } else if (this.converter != null) {
                    try {
                        return this.converter.convert(convertJsonObject(jsonBody));
                    } catch (JSONException e) {
                        MessageLog.e("TypeOriginalBelveRel", e.toString());
                        throw new GdmRequestException(1004, e.getMessage(), e, body.body.toString());
                    }
                } else {
                    // Without a converter the body is parsed as the "data" field of the response type
                    JSONObject newBody = new JSONObject();
                    newBody.put("data", jsonBody);

                    // For example, a body {"x":1} becomes {"data":{"x":1}}, which is serialized
                    // and parsed into this.type, so the type should expose a data field.
                    T responseData = JSON.parseObject(newBody.toString(), this.type);

                    MtopResponse mtopResponse = this.wrapper.innerResult.mtopResponse;
                    // Only a BaseOutDo result with an available mtop response gets api, v and ret
                    // filled in. Other results are returned as parsed.
                    if (responseData instanceof BaseOutDo && mtopResponse != null) {
                        ((BaseOutDo) responseData).setApi(mtopResponse.getApi());
                        ((BaseOutDo) responseData).setV(mtopResponse.getV());
                        ((BaseOutDo) responseData).setRet(mtopResponse.getRet());
                    }

                    return responseData;

                }

            } catch (Exception e) {

                // Wrapped errors pass through unchanged. Fastjson parse failures and other errors
                // become code 1004 with the body text.
                if(e instanceof GdmRequestException) {
                    throw ((GdmRequestException) e);
                } else {
                    throw new GdmRequestException(1004, e.getMessage(), e, body.body.toString());
                }
            }
        }

        // Reached when the payload is not a GdmOceanParam2Result.
        return null;
    }

    @Override
    public GdmOceanParam2Result.Head getResponseHead() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "735798379")) {
            return (GdmOceanParam2Result.Head) surgeon.surgeon$dispatch("735798379", new Object[]{this});
        }
        // Adds nothing beyond the parent's head lookup besides the hook check.
        return super.getResponseHead();
    }

    @Override
    public void checkResponse() throws GdmBaseException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1529291519")) {
            surgeon.surgeon$dispatch("1529291519", new Object[]{this});
            return;
        }
        // Response validation is left entirely to the parent once the hook declines.
        super.checkResponse();
    }
}
