/*
 * Compile stand-in for a hidden type of the watch's framework that SDK 35 no longer has: the
 * callback of PackageManager's hidden installPackage.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so binder calls never reach
     * packageInstalled.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
