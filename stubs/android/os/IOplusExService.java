// Stand-in for the vendor input service's interface (android.os.IOplusExService, an AIDL
// interface published as the system service "OPLUSExService"): registers callbacks for raw or
// cooked input events. Stub.asInterface gives the service only when the binder carries it
// locally; a device without the vendor service gives null.
package android.os;

public interface IOplusExService extends IInterface {
    String DESCRIPTOR = "android.os.IOplusExService";

    boolean registerRawInputEvent(IOplusExInputCallBack callback) throws RemoteException;

    boolean registerInputEvent(IOplusExInputCallBack callback) throws RemoteException;

    void unregisterInputEvent(IOplusExInputCallBack callback) throws RemoteException;

    abstract class Stub extends Binder implements IOplusExService {
        public static IOplusExService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, whereas AIDL-generated asInterface wraps it in a
            // Proxy.
            return local instanceof IOplusExService ? (IOplusExService) local : null;
        }
    }
}
