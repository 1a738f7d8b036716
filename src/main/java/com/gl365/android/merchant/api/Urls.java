/*
 * Picks the API base address for the build environment named by the "type" key in the
 * environment.properties asset.
 */
package com.gl365.android.merchant.api;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Urls {

    /**
     * Matching is exact and case-sensitive; a missing key leaves type null, which matches no
     * branch, so a missing key, an unknown value or an IOException all fall through to the
     * production address at the end.
     */
    public static String getApiURl(Context context){
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open("environment.properties")) {
            pro.load(is);
            String type = (String) pro.get("type");
            Log.e("TAG----------------->" , type + "");
            if("dev".equals(type)){
                return "https://bapp-dev.merchant.example";
            }else if("test".equals(type)){
                return "https://locbapp.merchant.example";
            }else if("uat".equals(type)){
                return "https://uat-bapp.merchant.example";
            }else if("pro".equals(type)){
                return "https://bapp.merchant.example";
            }else if("pre".equals(type)){
                return "https://pre-bapp.merchant.example";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "https://bapp.merchant.example";
    }

}
