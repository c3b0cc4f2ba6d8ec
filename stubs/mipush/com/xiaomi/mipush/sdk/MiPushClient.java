// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), written for this app. Push is a service not
// rebuilt here: registering gives a registration id made on this device (kept across starts), aliases
// are kept on the device, and each command's result reaches the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the registration id and aliases in SharedPreferences. The alias set is copied before it is
 * edited, because a set from getStringSet must not be changed. Each command's result is posted to
 * the main thread and broadcast from there, never inside the call itself. The result always has
 * code 0 and its one argument, and category is ignored.
 */
public class MiPushClient {
    static final String COMMAND_REGISTER = "register";
    static final String COMMAND_SET_ALIAS = "set-alias";
    static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("reg_id", regId).putString("app_id", appId).putString("app_key", appKey).apply();
        send(context, COMMAND_REGISTER, regId);
    }

    public static List<String> getAllAlias(Context context) {
        List<String> aliases = new ArrayList<>(prefs(context).getStringSet("aliases", Collections.emptySet()));
        Collections.sort(aliases);
        return aliases;
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.emptySet()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        send(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.emptySet()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        send(context, COMMAND_UNSET_ALIAS, alias);
    }

    private static void send(Context context, String command, String argument) {
        final Context app = context.getApplicationContext();
        final MiPushCommandMessage message = new MiPushCommandMessage(command,
                Collections.singletonList(argument), 0L);
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(
                new android.content.Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                        .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_COMMAND)
                        .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)));
    }
}
