/*
 * Plain holder for a status with a company name and id.
 */
package ir.norvarel.music.app.Model;

public class LoginManager {
	public String status;
	public String companyName;
	public  int companyId;
}
