// Stand-in for the vendor input service's callback interface (android.os.IOplusExInputCallBack,
// an AIDL interface): the binder the app hands to IOplusExService to receive raw input events.
// Only its Stub is used, by a callback that overrides nothing.
package android.os;

public interface IOplusExInputCallBack extends IInterface {
    String DESCRIPTOR = "android.os.IOplusExInputCallBack";

    abstract class Stub extends Binder implements IOplusExInputCallBack {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
