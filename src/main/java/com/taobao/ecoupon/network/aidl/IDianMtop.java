package com.taobao.ecoupon.network.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder contract with a single call. Stub and Proxy must write and read the arguments in the same
 * order and encoding, or every later field is misread.
 */
public interface IDianMtop  extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public abstract static class Stub extends Binder implements IDianMtop {
		private static final String	DESCRIPTOR						= "com.taobao.ecoupon.network.aidl.IDianMtop";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.taobao.ecoupon.network.aidl.IDianMtop interface,
		 * generating a proxy if needed.
		 */
		public static IDianMtop asInterface(IBinder obj) {
			// If the binder lives in this process, the stub is returned directly and no parceling
			// happens. Otherwise a Proxy wraps it.
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IDianMtop))) {
				return ((IDianMtop) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Both sides dispatch on this code, so it must stay the same in Stub and Proxy.
		 */
		static final int	TRANSACTION_startRequest	= (IBinder.FIRST_CALL_TRANSACTION + 0);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			boolean bool;

			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				bool = true;
				break;
			case TRANSACTION_startRequest:
				data.enforceInterface(DESCRIPTOR);
				String apiString = data.readString();
				String verString = data.readString();

				// Booleans travel as ints. Proxy writes 1 or 0, and any nonzero value reads as
				// true.
				boolean ecode = data.readInt() != 0;
				boolean session = data.readInt() != 0;
				String dataParamString = data.readString();
				int method = data.readInt();
				int protocol = data.readInt();
				boolean wua = data.readInt() != 0;
				String domain = data.readString();

				Bundle response = startRequest(apiString, verString, ecode, session, 
						dataParamString, method, protocol, wua, domain);
				// The status comes before the result because Proxy calls readException before
				// reading anything else.
				reply.writeNoException();

				// Presence flag: 1 is followed by the Bundle, 0 stands for null. Proxy reads this
				// same flag.
				if ((response != null)) {
					reply.writeInt(1);
					response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}

				bool = true;

				break;
			default:
				bool = super.onTransact(code, data, reply, flags);
			}
			return bool;
		}

		private static class Proxy implements IDianMtop {
			private IBinder	mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * 执行网络请求
			 * 
			 * @param api 接口名
			 * @param version 版本号
			 * @param needEcode
			 * @param needSession
			 * @param dataParamString 请求参数串
			 * @param method POST = 0x2;GET = 0x1;
			 * @param protocolType HTTPSECURE = 0x2;其它 = 0x1;
			 * @param useWua 是否需要UA
			 * @param domain 自定义域名
			 * @return 结果Bundle，MtopResponse存于"IDianMtop_RESPONSE"
			 * @throws RemoteException
			 */
			public Bundle startRequest(String api, String version, boolean needEcode, boolean needSession, 
					String dataParamString, int method, int protocolType, boolean useWua, String domain) throws RemoteException {

				// Parcels come from a pool and are recycled in finally, even when transact throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				Bundle _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(api);
					_data.writeString(version);
					_data.writeInt(needEcode ? 1 : 0);
					_data.writeInt(needSession ? 1 : 0);
					_data.writeString(dataParamString);
					_data.writeInt(method);
					_data.writeInt(protocolType);
					_data.writeInt(useWua ? 1 : 0);
					_data.writeString(domain);

					mRemote.transact(TRANSACTION_startRequest, _data, _reply, 0);
					// Rethrows an exception that the service side wrote into the reply.
					_reply.readException();

					if ((0 != _reply.readInt())) {
						_result = android.os.Bundle.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

	}

	/**
	 * 执行网络请求
	 * 
	 * @param api 接口名
	 * @param version 版本号
	 * @param needEcode
	 * @param needSession
	 * @param dataParams 请求参数串
	 * @param method POST = 0x2;GET = 0x1;
	 * @param protocolType HTTPSECURE = 0x2;其它 = 0x1;
	 * @param useWua 是否需要UA
	 * @param domain 自定义域名
	 * @return 结果Bundle，MtopResponse存于"IDianMtop_RESPONSE"
	 * @throws RemoteException
	 */
	public Bundle startRequest(String api, String version, boolean needEcode, boolean needSession, 
			String dataParams, int method, int protocolType, boolean useWua, String domain) throws RemoteException;

}
