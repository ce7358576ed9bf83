package com.talvabex.shared.entity;

/**
 * ServerSettings settings returned from server.
 */

public class ServerSettings {

    /**
     * Plain field holder; unlike most entities here it is not Parcelable.
     */
    public String iosVersion;
    public String androidVersion;

    public UserMessage deviceMessage;
}
