package com.ralrivik.enums;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Tag que se agrega en algunos mensajes para idenficiar que aplicación debe mostrarlos
 */
public enum ForAppMessageEnum {
    MyFleet(1, "@formyfleet", "com.dornevan.myfleet"),
    MyCar(2, "@formycar", "com.dornevan.mycar"),
    NosFollow(3, "@fornosfollow", "com.nos.follow.car.plus"),
    MyTeam(4, "@formyteam", "com.qmxteam"),
    MyTag(5, "@formytag", "com.dornevan.mytag"),
    MyInstaller(6, "@formyinstaller", "com.dornevan.myinstaller"),
    MyCheckpoint(7, "@formycheckpoint", "com.pelronix"),
    PrintServer(8, "@forprintserver", "com.dornevan.printserver"),
    MyDocs(9, "@formydocs", "com.dornevan.mydocs.collector"),
    MyDocs_Buap(10, "@formydocs", "com.dornevan.mydocs.collector.buap"),
    TV(11, "@fortv", "com.dornevan.tv"),
    TV_Buap(12, "@fortv", "com.dornevan.tv.buap"),
    Launcher(13, "@forlauncher", "com.dornevan.launcher"),
    Launcher_Nos(14, "@forlauncher", "com.nos.follow.launcher"),
    Launcher_Buap(15, "@forlauncher", "com.dornevan.buap.launcher"),
    Launcher_Snf_Center(16, "@forlauncher", "com.dornevan.snfcenter.launcher");

    private final int id;
    private final String tag;
    private final String packageName;

    ForAppMessageEnum(int id, String tag, String packageName) {
        this.id = id;
        this.tag = tag;
        this.packageName = packageName;
    }

    /**
     * @return Valida si el contexto de aplicación es válido para un mensaje en particular.
     * <br> Un mensaje es válido para una aplicación <b>si y sólo si</b> tiene el tag correspondiente a la aplicación
     * o cuando no hay tag.
     */
    public static boolean isMessageForApplication(Context context, String text) {
        boolean result = true;
        if (!TextUtils.isEmpty(text)) {
            final Set<String> packageNames = new HashSet<>();
            for (ForAppMessageEnum value: ForAppMessageEnum.values()) {
                // The text is lowercased before searching, so tags must be declared in lowercase
                // to ever match.
                if (text.toLowerCase(Locale.ROOT).contains(value.tag)) {
                    packageNames.add(value.packageName);
                }
            }
            // "Hola @formycar" yields only "com.dornevan.mycar", so only that app accepts it. Untagged,
            // null or empty text is accepted by every app.
            result = packageNames.isEmpty() || packageNames.contains(context.getPackageName());
        }
        return result;
    }

    /**
     * @return El texto tras omitir todos los tags relativos a mensajes de aplicación.
     */
    public static String excludeTags(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Los tags no son sensibles al case.
            for (ForAppMessageEnum value: ForAppMessageEnum.values()) {
                // Each tag becomes a regex source, so tags must not contain regex metacharacters.
                text = Pattern.compile("(?i)"+value.tag).matcher(text).replaceAll("");
            }
            // Removes spaces left by a leading or trailing tag; null or empty text is returned
            // unchanged.
            text = text.trim();
        }
        return text;
    }
}
