// Stand-in for the vendor platform's hidden fingerprint engineering info
// (android.hardware.fingerprint.EngineeringInfo): what the fingerprint sensor reports about
// itself when asked for its engineering data. The app only checks that it arrives.
package android.hardware.fingerprint;

public class EngineeringInfo {
}
