// Stands in for the data portal's check-in process FetchCiboPaymentMethodsProcess: the methods a check-in can be
// paid with are the account's stored ones, as FetchPaymentMethodsUnifiedProcess (DataPortalPurchase) answers them.
package stubs;

import org.w3c.dom.Element;

import static stubs.DataPortalStub.children;

public final class DataPortalCiBo {

    private DataPortalCiBo() {
    }

    static void register(DataPortalStub stub) {
        DataPortalStub.Handler unified = stub.handlers.get("web.FetchPaymentMethodsUnifiedProcess");
        stub.handlers.put("cibo.FetchCiboPaymentMethodsProcess", (process, out) -> {
            Element answer = out.createElement("fetchCiboPaymentMethodsResponse");
            for (Element method : children(unified.answer(process, out), null)) {
                answer.appendChild(method);
            }
            return answer;
        });
    }
}
