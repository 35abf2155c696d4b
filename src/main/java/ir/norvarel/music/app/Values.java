/*
 * Global mutable state shared through static fields across the app: selected company, category and
 * location values, flags and server settings. getCompanyId chooses the company id from appId, and
 * getCompanyIdS takes it from the login held by LoginHolderServiceMap.
 */
package ir.norvarel.music.app;

import com.google.android.gms.maps.model.LatLng;

import ir.norvarel.music.app.Model.Company;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;

public class Values {

    public static com.google.android.gms.maps.model.LatLng peykLatLng;
    public static int BasketcompanyId=0;
    public static int companyId = 0;
    public static int takCatId = 0;
    public static int appId = 50;

    /**
     * With appId at its default of 50 this returns 0; for any other appId it returns genCompanyId.
     */
    public static int getCompanyId() {
        int id;

        if (appId == 50)
            id = 0;
        else
            id = genCompanyId;

        return id;
    }

    /**
     * Returns 1 when no login is stored, otherwise that login's companyIdManager.
     */
    public static int getCompanyIdS() {
        return LoginHolderServiceMap.getInstance().getLogin() != null ? LoginHolderServiceMap.getInstance().getLogin().companyIdManager : 1;
    }

    public static int genCompanyId = 0;
    public static int type = 0;
    public static Company company;
    public static Company companyGen;
    public static String companyName;
    public static double lat;
    public static double lng;
    public static int cateId = 0;
    public static int mainId = 0;
    public static boolean hasAccess = false;
    public static String phone = "00";
    public static boolean isService = false;
    public static boolean appService = false;
    public static int numServer = 3;
    public static Kala compnayRole;
    public static boolean hasGetLoc = true;
    public static boolean hasNotBottomMenu = false;
}
