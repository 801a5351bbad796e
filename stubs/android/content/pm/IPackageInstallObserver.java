// Stand-in for the platform's hidden IPackageInstallObserver (absent from android-all 35): install result callback.
package android.content.pm;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;
}
