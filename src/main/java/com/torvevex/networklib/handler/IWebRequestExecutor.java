/*
 * Ways to run a web request and read its body as text, a JSON object, a JSON array, a BaseEntity
 * or a class the caller gives. Each format comes both as an asynchronous Task and as a direct call
 * that returns a NetworkStackResponse and may throw ResponseParsingException.
 */
package com.torvevex.networklib.handler;

import com.torvevex.networklib.entity.BaseEntity;
import com.torvevex.networklib.exception.ResponseParsingException;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.networklib.task.Task;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IWebRequestExecutor {
    Task<String> getAsStringAsync();

    NetworkStackResponse<String> getAsString() throws ResponseParsingException;

    Task<JSONObject> getAsJsonObjectAsync();

    NetworkStackResponse<JSONObject> getAsJsonObject() throws ResponseParsingException;

    Task<JSONArray> getAsJsonArrayAsync();

    NetworkStackResponse<JSONArray> getAsJsonArray() throws ResponseParsingException;

    Task<BaseEntity> getAsObjectAsync();

    <T> Task<T> getAsObjectAsync(Class<T> type);

    <T> NetworkStackResponse<T> getAsObject(Class<T> tClass) throws ResponseParsingException;

    NetworkStackResponse<BaseEntity> getAsObject() throws ResponseParsingException;
}
