// Stand-in for the JPush push SDK's TagAliasCallback: the answer to an alias/tag registration.
package cn.jpush.android.api;

import java.util.Set;

/** Receives the result of {@link JPushInterface#setAliasAndTags}; code 0 means success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
