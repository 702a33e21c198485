/* Stand-in for fastjson (outside code): captures a generic type, e.g. new TypeReference<Map<String, String>>() {}; type arguments that are variables (T) are filled from the constructor's classes in order. */
package com.alibaba.fastjson;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeReference<T> {
    private final Type type;
    private final Type[] actualTypeArguments;

    protected TypeReference(Type... actualTypeArguments) {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TypeReference needs a type argument");
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        this.actualTypeArguments = actualTypeArguments;
    }

    public Type getType() {
        return type;
    }

    /** The type as Jackson knows it, with each type variable bound to the next given class. */
    JavaType toJavaType() {
        return resolve(type, new int[] {0});
    }

    private JavaType resolve(Type t, int[] next) {
        TypeFactory factory = TypeFactory.defaultInstance();
        if (t instanceof TypeVariable && next[0] < actualTypeArguments.length) {
            return factory.constructType(actualTypeArguments[next[0]++]);
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments();
            JavaType[] resolved = new JavaType[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = resolve(args[i], next);
            }
            return factory.constructParametricType((Class<?>) p.getRawType(), resolved);
        }
        return factory.constructType(t, TypeBindings.emptyBindings());
    }
}
