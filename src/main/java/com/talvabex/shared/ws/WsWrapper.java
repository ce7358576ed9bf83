package com.talvabex.shared.ws;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.talvabex.shared.entity.Error;
import com.talvabex.shared.utils.GsonHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Wrapper for webservice responses. This generic class makes it very easy add specific
 * meta data.
 * Data always resides in the "data" part of the object.
 */
public class WsWrapper<T> {

    /**
     * List of errors.
     */
    @SerializedName("errors")
    @Nullable
    public List<Error> errors;

    /**
     * The actual contents of the response.
     */
    @Nullable
    public T data;
    /**
     * Set only through the constructor; it is independent of errors, so an ok wrapper may still
     * report errors.
     */
    private boolean isOK;

    public static <T> WsWrapper<T> createOk(T data) {
        return new WsWrapper<T>(true, data);
    }

    public static <T> WsWrapper<T> createOk() {
        return new WsWrapper<T>(true, null);
    }

    /**
     * Private so instances come from the factory methods or from fromJson.
     */
    private WsWrapper(boolean isOK, T data) {
        this.isOK = isOK;
        this.data = data;
    }

    public static <T> WsWrapper<T> createError() {
        return new WsWrapper<T>(false, null);
    }


    /**
     * Returns true if this has errors.
     */
    public boolean hasErrors() {
        // A null list and an empty list both count as no errors.
        return errors != null && errors.size() > 0;
    }

    /**
     * If the request was submitted successfully
     */
    public boolean isOk()
    {
        return isOK;
    }

    public boolean isOkAndHasData()
    {
        return isOk() && data!=null;
    }

    /**
     * Returns a list of translatable field errors.
     */
    @NonNull
    public HashMap<String, String> fieldTranslatableErrors() {
        // Entries with an empty field or message are skipped; a repeated field keeps the last
        // message. Never returns null.
        if (errors != null) {
            HashMap<String, String> result = new HashMap<>();
            for (Error error : errors) {
                if (TextUtils.isEmpty(error.field()) || TextUtils.isEmpty(error.errorMessage())) {
                    continue;
                }
                result.put(error.field(), error.errorMessage());
            }
            return result;
        }
        return new HashMap<>();
    }

    /**
     * Returns a list of translatable errors based on their response codes.
     */
    @NonNull
    public HashMap<String, String> codedTranslatableErrors() {
        if (errors != null) {
            HashMap<String, String> result = new HashMap<>();
            for (Error error : errors) {
                // Same rules as fieldTranslatableErrors, keyed by error code instead of field.
                if (TextUtils.isEmpty(error.errorCode()) || TextUtils.isEmpty(error.errorMessage())) {
                    continue;
                }
                result.put(error.errorCode(), error.errorMessage());
            }
            return result;
        }
        return new HashMap<>();
    }


    @Nullable
    public String firstCodedErrorMessage()
    {
        // HashMap order is unspecified, so this is not necessarily the first error in the list.
        HashMap<String, String> errors = codedTranslatableErrors();
        if (errors.size() > 0) {
        return errors.values().iterator().next();
    } else return null;
    }

    @NonNull
    public static WsWrapper fromJson(ResponseBody responseBody)
    {
        WsWrapper wsWrapper;
        try {
            // string() consumes the body, so it cannot be read again afterwards; a null parse
            // result becomes an error wrapper.
            wsWrapper =  GsonHelper.get().fromJson(responseBody.string(), WsWrapper.class);
            return wsWrapper!=null? wsWrapper:createError();
        } catch (IOException | JsonParseException e) {
            // A body that is not JSON, such as an HTML error page, also gives the error wrapper.
            e.printStackTrace();
            return createError();
        }
    }
}
