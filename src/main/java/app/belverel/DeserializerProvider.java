/*
 * Supplies the types and fastjson deserializers that a request registers globally before parsing.
 */
package app.belverel;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.util.List;

public interface DeserializerProvider {
  List<Class<?>> getDeserializerClasses();
  ObjectDeserializer getDeserializer(Class<?> clazz);
}
