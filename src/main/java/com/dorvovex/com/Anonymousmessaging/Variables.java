/*
 * Shared strings: the SharedPreferences file name, keys for the purchase and Tapjoy-action flags,
 * and Tapjoy identifiers.
 */
package com.dorvovex.com.Anonymousmessaging;

public class Variables {


    public static String sp_name = "data";
    public static String notification = "notification";

    public static String Tapjoy_key = "YOUR_TAPJOY_SDK_KEY";

    public static String Engage_Id = "YOUR_TAPJOY_ACTION_ID";
    public static String ispuduct_puchase = "ispuduct_puchase";
    public static String isengage_id_run = "isengage_id_run";

}
