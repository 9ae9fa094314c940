package com.evmerel.bspatch;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Installs and removes packages by calling hidden PackageManager methods through reflection. Each
 * result comes back on an observer stub, which forwards it to the listener of the call that made
 * that observer.
 */
public class BBKPackageInstall {

    public interface InstallListener{
        void installObserver(String packageName,int returnCode);
    }

    public interface IUninstallListener{
        void uninstallObserver(String packageName,int returnCode);
    }

    /**
     * Bit ORed into the install flags when the package is already present, so the install replaces
     * it.
     */
    private static final int INSTALL_REPLACE_EXISTING = 2;
    /**
     * The latest listener. Each observer takes the one set when it is made, so a second call
     * started before the first result arrives does not take the first result.
     */
    InstallListener mInstallListener;
    IUninstallListener mUnInstallListener;

    /**
     * 安装app接口
     * @param context 上下文
     * @param fileName app路径
     * @param packageName app包名
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public void installPackage (Context context, String fileName,String packageName, InstallListener listener)
            throws IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {

        // An empty name is rejected here, but a null name throws NullPointerException rather than
        // IOException.
        if(fileName.isEmpty())
            throw new IOException("fileNmae is empty");

        if(packageName.isEmpty())
            throw new IOException("packageName is empty");

        mInstallListener = listener;

        Uri uri = Uri.fromFile(new File(fileName));
        int installFlags = 0;
        PackageManager pm = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data kept,
            // so those are replaced too. If the name is not found, the flags stay 0 and a plain
            // install is done.
            PackageInfo pi = pm.getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if(pi != null) {
                installFlags |= INSTALL_REPLACE_EXISTING;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        PackageInstallObserver obs = new PackageInstallObserver();
        // The target package name is passed as the installerPackageName argument.
        pminstallPackage(context, uri, obs, installFlags,packageName);
    }

    /**
     * 反射调用的接口
     * @param context
     * @param packageURI
     * @param observer
     * @param flags
     * @param installerPackageName
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    private void pminstallPackage(Context context, Uri packageURI,
                                  PackageInstallObserver observer, int flags,
                                  String installerPackageName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        PackageManager pm = context.getPackageManager();
        // getMethod needs this exact public signature. If a device lacks it, NoSuchMethodException
        // reaches the caller, and any error raised inside the call arrives wrapped in
        // InvocationTargetException.
        Method method = pm.getClass().getMethod("installPackage", new Class[]{Uri.class, IPackageInstallObserver.class , int.class , String.class});
        method.invoke(pm, new Object[]{packageURI, observer, flags, installerPackageName});
    }

    /**
     * app卸载接口
     * @param context
     * @param packageName
     * @param flag
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public void deletePackage(Context context,String packageName,int flag,IUninstallListener listener)
            throws IOException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {

        // flag is passed to the hidden deletePackage unchanged.
        if(packageName.isEmpty())
            throw new IOException("packageName is empty");


        mUnInstallListener = listener;
        PackageDeleteObserver pdo = new PackageDeleteObserver();
        pmdeletePackage(context,packageName,pdo,flag);

    }

    /**
     * 反射调用的接口
     * @param context
     * @param packageName
     * @param observer
     * @param flags
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    private void pmdeletePackage(Context context, String packageName,
                                 IPackageDeleteObserver observer, int flags) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        PackageManager pm = context.getPackageManager();
        // The signature must match exactly, just as for installPackage.
        Method method = pm.getClass().getMethod("deletePackage", new Class[]{String.class, IPackageDeleteObserver.class, int.class});
        method.invoke(pm, new Object[]{packageName, observer, flags});
    }

    /**
     * 安装结果回调类
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub{
        private final InstallListener listener = mInstallListener;

        /**
         * Runs on a binder thread, not the main thread. The listener given to installPackage must
         * be non-null, or this throws.
         */
        public void packageInstalled(String identify, int result) {
            listener.installObserver(identify,result);
        }
    };

    /**
     * 反安装结果回调类
     */
    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        private final IUninstallListener listener = mUnInstallListener;
        /**
         * Runs on a binder thread. The listener given to deletePackage must be non-null.
         */
        public void packageDeleted(String packageName, int result) throws RemoteException {
            listener.uninstallObserver(packageName,result);
        }
    }
}
