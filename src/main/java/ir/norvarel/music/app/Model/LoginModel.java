/*
 * The login result for the manager's company; hasAccess returns access, and serialVersionUID keeps
 * saved copies readable.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

public class LoginModel implements Serializable {
	static final long serialVersionUID = 6996890340799609057L;
	public String uid;
	public String companyName;
	public int companyIdManager;
	public boolean access;

	public boolean hasAccess() {
		return access;
	}
}
