/*
 * Holds an ApiRequest whose result is read either through a reflective Type or through a
 * JsonObjectConvert, and turns the raw GdmOceanParam2Result body into T. Without a converter,
 * execute defers entirely to ApiRequest, which can use the Type from getResponseType. With a
 * converter, it first puts the provider's deserializers into fastjson's global ParserConfig and
 * then converts the body. A JsonObjectConvert2 gets the fastjson object directly. Any other
 * converter gets a recursive copy built with convertJsonObject and convertJsonArray as org.json
 * objects. Conversion failures come out as GdmRequestException code 1004 carrying the body text.
 */
package app.talrevo;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.JsonObjectConvert2;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.request.ApiRequest;
import app.net.request.ExtraParams;
import app.belverel.DeserializerProvider;

public class TypeBelveRel<T> extends ApiRequest<T> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null when the request is built from a converter; getResponseType returns it.
     */
    public final Type type;
    /**
     * Null when the request is built from a Class or Type, in which case execute falls back to
     * ApiRequest.
     */
    public final JsonObjectConvert<T> converter;

    public TypeBelveRel(@NonNull Class<T> clazz, @NonNull String api, @NonNull String version,
                      @Nullable ExtraParams config, String requestSite) {
        // A Class is itself a Type, so this takes the Type path with no converter.
        this(clazz, null, api, version, config, requestSite);
    }

    public TypeBelveRel(@NonNull Type type, @NonNull String api, @NonNull String version,
                        @Nullable ExtraParams config, String requestSite) {
        this(type, null, api, version, config, requestSite);
    }

    public TypeBelveRel(@NonNull JsonObjectConvert<T> converter,@NonNull String api, @NonNull String version,
                        @Nullable ExtraParams config, String requestSite) {
        this(null, converter, api, version, config, requestSite);
    }

    public TypeBelveRel(@Nullable Type type, @Nullable JsonObjectConvert<T> converter, @NonNull String api, @NonNull String version,
                           @Nullable ExtraParams config, @NonNull String requestSite) {
        super(api, true, requestSite, version);
        this.type = type;
        this.converter = converter;
        // Set after super returns; needToken hands it back unchanged.
        this.config = config;
    }

    // Recursively copies a fastjson object into an org.json object
    public JSONObject convertJsonObject(com.alibaba.fastjson.JSONObject object) throws JSONException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-506342266")) {
            return (JSONObject) surgeon.surgeon$dispatch("-506342266", new Object[]{this, object});
        }
        // A null object maps to null, so nested nulls reached through recursion stay null.
        if (object == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            // Nested objects and arrays are copied recursively, so no fastjson type is left in the
            // result.
            if (value instanceof com.alibaba.fastjson.JSONObject) {
                jsonObject.put(entry.getKey(), convertJsonObject((com.alibaba.fastjson.JSONObject) value));
            } else if (value instanceof com.alibaba.fastjson.JSONArray) {
                jsonObject.put(entry.getKey(), convertJsonArray((com.alibaba.fastjson.JSONArray) value));
            } else {
                // Scalars and other values are stored as they are, under the same key.
                jsonObject.put(entry.getKey(), value);
            }
        }
        return jsonObject;
    }

    /**
     * Mirrors convertJsonObject for arrays. It keeps element order, and a null array gives null.
     */
    public org.json.JSONArray convertJsonArray(com.alibaba.fastjson.JSONArray array) throws JSONException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "803173168")) {
            return (org.json.JSONArray) surgeon.surgeon$dispatch("803173168", new Object[]{this, array});
        }
        if (array == null) {
            return null;
        }
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        for(int i = 0; i < array.size(); i++) {
            Object value = array.get(i);
            if (value instanceof com.alibaba.fastjson.JSONObject) {
                jsonArray.put(convertJsonObject((com.alibaba.fastjson.JSONObject) value));
            } else if (value instanceof com.alibaba.fastjson.JSONArray) {
                jsonArray.put(convertJsonArray((com.alibaba.fastjson.JSONArray) value));
            } else {
                jsonArray.put(value);
            }
        }
        return jsonArray;
    }

    /**
     * Reads the already-fetched payload from wrapper.innerResult, so it relies on the response
     * having been stored there first.
     */
    @Override
    public T execute() throws GdmRequestException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2022980444")) {
            return (T) surgeon.surgeon$dispatch("-2022980444", new Object[]{this});
        }
        if (converter == null) {
            return super.execute();
        }

        // Done before conversion so that fastjson parsing through the global config can find the
        // provider's deserializers.
        registerDeserializers();

        Object payload = wrapper.innerResult.payload;

        // Any other payload type skips conversion and ends in the null return at the bottom.
        if (payload instanceof GdmOceanParam2Result) {
            GdmOceanParam2Result body = (GdmOceanParam2Result) payload;

            try {
                com.alibaba.fastjson.JSONObject jsonBody = body.body;

                // An empty body yields null instead of an error.
                if (jsonBody == null) {
                    return null;
                }

                if (converter instanceof JsonObjectConvert2) {
                    return ((JsonObjectConvert2<T>) converter).convert(jsonBody);
                } else {
                    try {
                        return converter.convert(convertJsonObject(jsonBody));
                    } catch (JSONException e) {
                        Log.e("TypeBelveRel", "", e);
                        // The raw body text is attached so the failing response can be inspected.
                        throw new GdmRequestException(1004, e.getMessage(), e, body.body.toString());
                    }
                }

            } catch (Exception e) {

                // Already-wrapped errors are rethrown as they are, so the inner 1004 is not
                // wrapped a second time.
                if (e instanceof GdmRequestException) {
                    throw ((GdmRequestException) e);
                } else {
                    // Any other failure from the converter, such as a runtime exception, is also
                    // reported as code 1004 with the body text.
                    throw new GdmRequestException(1004, e.getMessage(), e, body.body.toString());
                }
            }
        }

        return null;
    }

    @Nullable
    @Override
    public Type getResponseType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-198330061")) {
            return (Type) surgeon.surgeon$dispatch("-198330061", new Object[]{this});
        }
        return type;
    }

    @Nullable
    public ExtraParams config;

    @Override
    public ExtraParams needToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1857461911")) {
            return (ExtraParams) surgeon.surgeon$dispatch("1857461911", new Object[]{this});
        }
        return config;
    }

    public void registerDeserializers() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "217194497")) {
            surgeon.surgeon$dispatch("217194497", new Object[]{this});
            return;
        }
        if (this.getDeserializerProvider() != null) {
            DeserializerProvider provider = this.getDeserializerProvider();

            // Copied to an array before the loop, so the loop does not iterate the provider's
            // collection directly.
            Class[] classes = provider.getDeserializerClasses().toArray(new Class[0]);

            for (Class deserClazz : classes) {
                // Registers only classes with no deserializer yet, so an existing global entry is
                // never replaced. The first request to register a class fixes its deserializer for
                // every later parse.
                if (ParserConfig.getGlobalInstance().get(deserClazz) == null) {
                    ParserConfig.getGlobalInstance().putDeserializer(deserClazz, provider.getDeserializer(deserClazz));
                }
            }
        }
    }
}
