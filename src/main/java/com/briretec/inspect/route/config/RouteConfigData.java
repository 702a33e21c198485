package com.briretec.inspect.route.config;

import java.util.List;

/**
 * The configuration of one native route: the typed parameters it maps and the activity class that
 * opens it when ARouter cannot.
 */
public class RouteConfigData {

    public String activity;

    public List<Param> params;

    public static class Param {

        public String key;

        public String mappingKey;

        /**
         * "Boolean", "Int", else String.
         */
        public String type;

        public boolean required;
    }
}
