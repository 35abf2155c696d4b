/*
 * Keeps the logged-in LoginModel for the whole process, cached in memory and saved to storage
 * under the key "aLoginModel" through Serialize. getInstance returns the one shared instance, and
 * init must supply a Context before any read or write. setLogin caches and saves the model, and
 * the getters read storage only while the cache is null.
 */
package ir.norvarel.music.app.Model;

import android.content.Context;

import ir.norvarel.music.app.utils.Serialize;

public class LoginHolderServiceMap {
	private static Object mutex = new Object();
	private static LoginHolderServiceMap aModelHolder = null;
	LoginModel aLoginModel = null;
    private Context context;

	private LoginHolderServiceMap() {

	}
    public String getLoginCompanyName() {
        if (aLoginModel != null) {
            return aLoginModel.companyName;
        } else {
            aLoginModel = (LoginModel) new Serialize().readFromFile(context, "aLoginModel");

            return aLoginModel != null ? aLoginModel.companyName : null;
        }
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHelper {
        private static final LoginHolderServiceMap INSTANCE = new LoginHolderServiceMap();
    }

    public static LoginHolderServiceMap getInstance() {
        return SingletonHelper.INSTANCE;
    }


	public void init(Context context) {
		this.context = context;
	}

	public void setLogin(LoginModel aLoginModel) {
		this.aLoginModel = aLoginModel;

        new Serialize().saveToFile(context, aLoginModel, "aLoginModel");

        System.out.println("-->>>" + new Serialize().readFromFile(context, "aLoginModel"));
	}

	/**
	 * If storage yields null, the cache stays empty, so later calls try storage again.
	 */
	public LoginModel getLogin() {
        if (aLoginModel != null) {
            return aLoginModel;
        } else {
            aLoginModel = (LoginModel) new Serialize().readFromFile(context, "aLoginModel");
            return aLoginModel;
        }
	}

	public String getLoginId() {
        if (aLoginModel != null) {
            return aLoginModel.uid;
        } else {
            aLoginModel = (LoginModel) new Serialize().readFromFile(context, "aLoginModel");
            return aLoginModel != null ? aLoginModel.uid : null;
        }
	}
}
