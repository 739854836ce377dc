/*
 * Defines a Binder interface with a single pause(boolean) call. The implementing side subclasses
 * Stub, which decodes incoming transactions. asInterface gives clients either that local object or
 * a Proxy that marshals calls into Parcels. Default is a no-op implementation.
 */
package com.dornevan.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PausableService extends IInterface {
    
    void pause(boolean pause) throws RemoteException;
    
    abstract class Stub extends Binder implements PausableService {
                
        /**
         * This string identifies the interface; the same literal is repeated in the constructor,
         * asInterface, onTransact and Proxy, so every copy must change together.
         */
        private static final String DESCRIPTOR = "com.dornevan.services.PausableService";
        
        static final int TRANSACTION_pause = 1;
        
        public Stub() {
            this.attachInterface(this, "com.dornevan.services.PausableService");
        }
                
        /**
         * A Binder in the same process answers queryLocalInterface with the Stub itself, so calls
         * go to it directly; a remote Binder yields null and is wrapped in a Proxy.
         */
        public static PausableService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.dornevan.services.PausableService");
            if (queryLocalInterface != null && queryLocalInterface instanceof PausableService) {
                return (PausableService)queryLocalInterface;
            }
            return new Proxy(obj);
        }
        
        /**
         * A pause request carries the interface token followed by one int; any nonzero value means
         * true, so 1 pauses and 0 resumes. Other codes fall through to Binder's own handling.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    if (code == IBinder.INTERFACE_TRANSACTION) {
                        reply.writeString("com.dornevan.services.PausableService");
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                case TRANSACTION_pause: {
                    data.enforceInterface("com.dornevan.services.PausableService");
                    this.pause(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
            }
        }
        
        /**
         * The fallback can be set only once and only to a non-null value; a second call throws
         * even if it passes the same object.
         */
        public static boolean setDefaultImpl(final PausableService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        
        public static PausableService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        private static class Proxy implements PausableService {
                        
            private IBinder mRemote;
            public static PausableService sDefaultImpl;
            
            Proxy(final IBinder remote) {
                this.mRemote = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return "com.dornevan.services.PausableService";
            }
            
            @Override
            public void pause(final boolean pause) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dornevan.services.PausableService");
                    data.writeInt(pause ? 1 : 0);
                    // When transact returns false, the remote side did not handle the code; a
                    // registered default implementation then takes the call locally instead of a
                    // reply being read.
                    if (!this.mRemote.transact(TRANSACTION_pause, data, reply, 0) && PausableService.Stub.getDefaultImpl() != null) {
                        PausableService.Stub.getDefaultImpl().pause(pause);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    // Both Parcels come from the pool through obtain and are returned in finally,
                    // so a RemoteException does not leak them.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    
    class Default implements PausableService
    {
        @Override
        public IBinder asBinder() {
            return null;
        }
        
        @Override
        public void pause(final boolean pause) throws RemoteException {
        }
    }
}
