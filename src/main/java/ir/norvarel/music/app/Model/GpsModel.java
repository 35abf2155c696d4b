/*
 * Plain data for a company's location entry: coordinates kept as strings, descriptions, flags and
 * distance.
 */
package ir.norvarel.music.app.Model;

public class GpsModel {
    public String username;
    public String address;
    public String Xposition;
    public String Yposition;
    public String vat;
    public boolean isFave;
    public boolean isDelete;
    public String serviceCharge;
    public int companyId;
    public String img;
    public String fullDescription;
    public String companyName;
    public String shortDescription;
    public boolean isReady;
    public String messageDay;

    public int maincategoryId;
    public String distance;
    /**
     * Every new instance starts with DeviceId 2 and AppType 1 unless these are overwritten.
     */
    public int DeviceId = 2;
    public int AppType = 1;
}
