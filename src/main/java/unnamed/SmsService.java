/*
 * Holds the destination address "1234" and forwards send requests with it to SmsManager. getInstance
 * lazily creates one shared instance that SmsManager keeps.
 */
package unnamed;

public final class SmsService
{
    public static String address;
    private static SmsService instance;
    
    public static void send(final String s, final Action action) {
        SmsManager.send(s, SmsService.address, action);
    }
    
    static {
        SmsService.address = "1234";
    }
    
    public static SmsService getInstance() {
        if (SmsService.instance == null) {
            SmsService.instance = new SmsService();
        }
        return SmsService.instance;
    }
}
