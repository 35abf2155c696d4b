/*
 * Robolectric tests that a login stored through LoginHolderServiceMap survives a restart, and that
 * clearing it survives one too. restart nulls the singleton's cached login by reflection and
 * starts the app again, so each getter after it has to read the login back from its file.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import ir.norvarel.music.app.Model.LoginHolderServiceMap;
import ir.norvarel.music.app.Model.LoginModel;

import java.lang.reflect.Field;

import org.junit.Test;

public class LoginTest extends ShopTest {

    @Test
    public void aStoredLoginIsReadBackFromItsFileAfterARestart() throws Exception {
        startApp();
        LoginModel login = new LoginModel();
        login.uid = "manager-7";
        login.companyName = "Farm Direct";
        login.companyIdManager = 3;
        LoginHolderServiceMap.getInstance().setLogin(login);

        // A restart before each read makes every getter the first one after the cache is cleared.
        restart();
        assertEquals("Farm Direct", LoginHolderServiceMap.getInstance().getLoginCompanyName());
        restart();
        assertEquals("manager-7", LoginHolderServiceMap.getInstance().getLoginId());
        restart();
        assertEquals(3, Values.getCompanyIdS());
        // A different object shows the login was read back rather than kept in memory.
        assertNotSame(login, LoginHolderServiceMap.getInstance().getLogin());
        assertEquals(0, Values.getCompanyId());
    }

    @Test
    public void afterLoggingOutARestartFindsNoLoginAndCompanyOne() throws Exception {
        startApp();
        LoginModel login = new LoginModel();
        login.companyIdManager = 3;
        LoginHolderServiceMap.getInstance().setLogin(login);
        LoginHolderServiceMap.getInstance().setLogin(null);

        restart();
        // With no stored login, getCompanyIdS falls back to 1.
        assertEquals(1, Values.getCompanyIdS());
        assertNull(LoginHolderServiceMap.getInstance().getLoginId());
        assertNull(LoginHolderServiceMap.getInstance().getLoginCompanyName());
    }

    /** A new process: the singleton's cached login is gone and a new MainActivity starts. */
    private void restart() throws Exception {
        // Found by name, so renaming the field makes this throw NoSuchFieldException.
        Field cache = LoginHolderServiceMap.class.getDeclaredField("aLoginModel");
        cache.setAccessible(true);
        cache.set(LoginHolderServiceMap.getInstance(), null);
        startApp();
    }
}
