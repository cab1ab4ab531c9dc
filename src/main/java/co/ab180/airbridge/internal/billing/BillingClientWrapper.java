/*
 * Wraps the platform billing client library through reflection, so this code compiles and loads
 * without a direct reference to that library. A caller calls create, then optionally
 * withPurchaseListener and enablePendingPurchases on the builder, then build, and finally connect
 * on the wrapper it gets back. Listener interfaces are looked up by name and implemented with
 * dynamic proxies that forward every callback to the handler objects passed in. A missing class
 * surfaces as a ReflectionException.
 */
package co.ab180.airbridge.internal.billing;

import android.content.Context;

import java.lang.reflect.Proxy;

import co.ab180.airbridge.internal.billing.common.reflection.ReflectionException;
import co.ab180.airbridge.internal.billing.common.reflection.ReflectiveWrapper;

public class BillingClientWrapper extends ReflectiveWrapper {
    /**
     * The wrapped object is checked against, and called through, this class name by the
     * superclass.
     */
    private static final String CLIENT_CLASS_NAME = "com.android.billingclient.api.BillingClient";
    private static final String NEW_BUILDER_METHOD = "newBuilder";
    private static final String START_CONNECTION_METHOD = "startConnection";
    private static final String IS_READY_METHOD = "isReady";
    private static final String END_CONNECTION_METHOD = "endConnection";

    private BillingClientWrapper(Object client) throws ReflectionException {
        super(CLIENT_CLASS_NAME, client);
    }

    /**
     * Calls the library's static newBuilder(Context) and wraps the returned builder, so no client
     * exists until build is called on it.
     */
    public static BillingClientBuilder create(Context context) throws ReflectionException {
        Object billingClientBuilder = ReflectiveWrapper.invokeStatic(
                CLIENT_CLASS_NAME,
                NEW_BUILDER_METHOD,
                new Class[]{Context.class},
                new Object[]{context}
        );
        return new BillingClientBuilder(billingClientBuilder);
    }

    public void connect(ConnectionStateHandler connectionStateHandler) throws ReflectionException {
        try {
            Class<?> billingClientStateListenerClass = Class.forName("com.android.billingclient.api.BillingClientStateListener");
            // The handler serves as the proxy's InvocationHandler, so each call the library makes
            // on the listener goes to the handler's invoke. The listener's own class loader is
            // used so the interface is visible to the proxy.
            Object billingClientStateListener = Proxy.newProxyInstance(
                    billingClientStateListenerClass.getClassLoader(),
                    new Class[]{billingClientStateListenerClass},
                    connectionStateHandler
            );
            // The parameter type must be the listener interface, not the proxy class, or the
            // method lookup by signature would not match.
            invoke(START_CONNECTION_METHOD, new Class[]{billingClientStateListenerClass}, new Object[]{billingClientStateListener});
        } catch (ClassNotFoundException e) {
            // Wraps the checked lookup failure so callers handle only ReflectionException.
            throw new ReflectionException(e);
        }
    }

    public void disconnect() throws ReflectionException {
        invoke(END_CONNECTION_METHOD);
    }

    public boolean isClientReady() throws ReflectionException {
        // Unboxing the returned Object throws NullPointerException if it is null, or
        // ClassCastException if it is not a Boolean.
        return (boolean) invoke(IS_READY_METHOD);
    }

    public static class BillingClientBuilder extends ReflectiveWrapper {
        private static final String BUILDER_CLASS_NAME = "com.android.billingclient.api.BillingClient$Builder";
        private static final String SET_LISTENER_METHOD = "setListener";
        private static final String ENABLE_PENDING_PURCHASES_METHOD = "enablePendingPurchases";
        private static final String BUILD_METHOD = "build";

        private BillingClientBuilder(Object builder) throws ReflectionException {
            super(BUILDER_CLASS_NAME, builder);
        }

        /**
         * Returns this builder so calls can be chained before build. The handler receives purchase
         * updates through a proxy, in the same way connect does.
         */
        public BillingClientBuilder withPurchaseListener(PurchasesUpdatedHandler updatedHandler) throws ReflectionException {
            try {
                Class<?> purchasesUpdateListenerClass = Class.forName("com.android.billingclient.api.PurchasesUpdatedListener");
                Object purchasesUpdateListener = Proxy.newProxyInstance(
                        purchasesUpdateListenerClass.getClassLoader(),
                        new Class[]{purchasesUpdateListenerClass},
                        updatedHandler
                );
                invoke(SET_LISTENER_METHOD, new Class[]{purchasesUpdateListenerClass}, new Object[]{purchasesUpdateListener});
                return this;
            } catch (ClassNotFoundException e) {
                throw new ReflectionException(e);
            }
        }

        /**
         * Each call invokes the library's build again and wraps the result in a new
         * BillingClientWrapper.
         */
        public BillingClientWrapper build() throws ReflectionException {
            Object billingClient = invoke(BUILD_METHOD);
            return new BillingClientWrapper(billingClient);
        }

        public BillingClientBuilder enablePendingPurchases() throws ReflectionException {
            invoke(ENABLE_PENDING_PURCHASES_METHOD);
            return this;
        }
    }

    public interface BillingResponseCode {
        int RESULT_CODE_MINUS_3 = -3;
        int RESULT_CODE_MINUS_2 = -2;
        int RESULT_CODE_MINUS_1 = -1;
        int RESULT_CODE_0 = 0;
        int RESULT_CODE_1 = 1;
        int RESULT_CODE_2 = 2;
        int RESULT_CODE_3 = 3;
        int RESULT_CODE_4 = 4;
        int RESULT_CODE_5 = 5;
        int RESULT_CODE_6 = 6;
        int RESULT_CODE_7 = 7;
        int RESULT_CODE_8 = 8;
        int RESULT_CODE_12 = 12;
    }
}
