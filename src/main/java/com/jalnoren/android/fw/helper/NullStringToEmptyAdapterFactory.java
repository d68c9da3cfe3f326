/*
 * Gson factory that supplies an adapter only for String, so a JSON null read into a String becomes
 * "", while writing still emits JSON null.
 */
package com.jalnoren.android.fw.helper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// 遇到json中String字段为null时，将其替换为空字符
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson moves on to the
        // next factory.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }

    class StringNullAdapter extends TypeAdapter<String> {

        public String read(JsonReader reader) throws IOException {
            // nextNull must consume the null token before returning, or the reader would stay on
            // it.
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull();

                return "";
            }
            return reader.nextString();
        }

        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
