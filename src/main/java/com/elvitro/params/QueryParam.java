package com.elvitro.params;

/**
 * One name and value pair, appended to a url encoded.
 */
public class QueryParam {
    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
