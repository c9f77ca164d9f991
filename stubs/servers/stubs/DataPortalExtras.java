// Stands in for the data portal's coupon processes, from its own records in stubs/data/dataportal/extras
// (coupons.xml: the coupons sold, who cashed them in, the balances per account and organisation): a coupon bought
// with a stored payment method (generic.PurchaseProcess with <purchase><coupon>; the ticket purchases go on to
// DataPortalPurchase) gets a new code; VerifyCouponCodeProcess shows a code's coupon, CashInCouponProcess adds
// its value to the account's balance, GetUserCouponBalanceProcess answers the balance, PurchasedCouponsListProcess
// the coupons the account bought. The payment is the payment provider's: unpaid unless a test's own call sets
// it paid (DataPortalPurchase.providerPays).
// Flex tickets (extras/flex.xml: the subscriptions offered and those held per account): the status answers the
// products and the account's subscription, the price of a product comes from generic.PreisAuskunftProzess with
// its network code (fhgCode; other price requests go on to DataPortalPurchase), a subscription bought with a
// stored method runs to the end of the month, a cancelled one ends then.
package stubs;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.parse;
import static stubs.DataPortalStub.text;

public final class DataPortalExtras {

    private static final long DAY = 86_400_000L;

    /** A coupon the stand-in sold. */
    private static final class Coupon {
        String code, orgId, buyer, cashedBy;
        long cents;
        Date bought, cashed;
    }

    /** A flex-ticket subscription of an account. */
    private static final class Subscription {
        String productId, status;
        Date end;
    }

    private final DataPortalPurchase purchase;
    private final Element organisations;
    private final List<Coupon> coupons = new ArrayList<>();
    /** Coupon balance in cent per uid + "/" + organisation. */
    private final Map<String, Long> balances = new ConcurrentHashMap<>();
    private final AtomicInteger nextCoupon = new AtomicInteger(1);
    private final Element flex;
    /** The flex-ticket subscription per uid. */
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    private DataPortalExtras(Path dir, DataPortalPurchase purchase) throws Exception {
        this.purchase = purchase;
        organisations = parse(new InputSource(dir.resolve("organisations.xml").toUri().toString()));
        Element data = parse(new InputSource(dir.resolve("extras/coupons.xml").toUri().toString()));
        long now = System.currentTimeMillis();
        for (Element c : children(data, "coupon")) {
            Coupon coupon = new Coupon();
            coupon.code = c.getAttribute("code");
            coupon.orgId = c.getAttribute("orgId");
            coupon.cents = Long.parseLong(c.getAttribute("cents"));
            coupon.buyer = c.getAttribute("buyer");
            coupon.bought = new Date(now - Long.parseLong(c.getAttribute("boughtDaysAgo")) * DAY);
            if (c.hasAttribute("cashedBy")) {
                coupon.cashedBy = c.getAttribute("cashedBy");
                coupon.cashed = new Date(now - Long.parseLong(c.getAttribute("cashedDaysAgo")) * DAY);
            }
            coupons.add(coupon);
        }
        for (Element b : children(data, "balance")) {
            balances.put(b.getAttribute("uid") + "/" + b.getAttribute("orgId"), Long.parseLong(b.getAttribute("cents")));
        }
        flex = parse(new InputSource(dir.resolve("extras/flex.xml").toUri().toString()));
        for (Element s : children(flex, "subscription")) {
            Subscription subscription = new Subscription();
            subscription.productId = s.getAttribute("productId");
            subscription.status = s.getAttribute("status");
            subscription.end = new SimpleDateFormat("dd.MM.yyyy").parse(s.getAttribute("endDate"));
            subscriptions.put(s.getAttribute("uid"), subscription);
        }
    }

    static void register(DataPortalStub stub) throws Exception {
        DataPortalExtras e = new DataPortalExtras(Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal")),
                DataPortalPurchase.RUNNING.get(stub));
        DataPortalStub.Handler tickets = stub.handlers.get("generic.PurchaseProcess");
        stub.handlers.put("generic.PurchaseProcess", (process, out) ->
                first(first(process, "purchase"), "coupon") != null ? e.purchaseCoupon(process, out) : tickets.answer(process, out));
        stub.handlers.put("coupon.VerifyCouponCodeProcess", e::verifyCoupon);
        stub.handlers.put("coupon.CashInCouponProcess", e::cashInCoupon);
        stub.handlers.put("coupon.GetUserCouponBalanceProcess", e::couponBalance);
        stub.handlers.put("coupon.PurchasedCouponsListProcess", e::couponList);
        DataPortalStub.Handler prices = stub.handlers.get("generic.PreisAuskunftProzess");
        stub.handlers.put("generic.PreisAuskunftProzess", (process, out) ->
                first(first(process, "users"), "u") != null && first(first(process, "users"), "u").hasAttribute("fhgCode")
                        ? e.flexPrice(process, out) : prices.answer(process, out));
        stub.handlers.put("flexticket.GetFlexTicketSubscriptionStatusProcess", e::flexStatus);
        stub.handlers.put("flexticket.FetchFlexTicketSubscriptionPaymentMethodsProcess", e::flexPaymentMethods);
        stub.handlers.put("flexticket.PurchaseFlexTicketSubscriptionProcess", e::flexSubscribe);
        stub.handlers.put("flexticket.CancelFlexTicketSubscriptionProcess", e::flexCancel);
    }

    // ---------------------------------------------------------------- coupons

    /** purchase/coupon (selectedOrganisationId, amount) + paymentMethod: checks PIN and method, lets the provider pay. */
    private Element purchaseCoupon(Element process, Document out) throws Exception {
        Element account = purchase.account(process);
        if (!DataPortalAccount.signedIn(account, text(first(first(process, "ident"), "scode")).trim())) {
            throw new DataPortalStub.PortalError("Die PIN ist falsch.");
        }
        Element coupon = first(first(process, "purchase"), "coupon");
        String org = orgName(text(first(coupon, "selectedOrganisationId")).trim());
        Element chosen = first(first(process, "paymentMethod"), "id");
        if (chosen == null || purchase.methods(account).stream().noneMatch(m -> text(first(m, "id")).equals(text(chosen)))) {
            throw new DataPortalStub.PortalError("Das Zahlungsmittel ist nicht hinterlegt.");
        }
        if (!DataPortalPurchase.providerPays) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        Coupon c = new Coupon();
        c.orgId = text(first(coupon, "selectedOrganisationId")).trim();
        c.cents = new BigDecimal(text(first(coupon, "amount")).trim()).movePointRight(2).longValue();
        c.buyer = account.getAttribute("uid");
        c.bought = new Date();
        c.code = String.format(Locale.ROOT, "G%s-%06d", c.orgId, nextCoupon.getAndIncrement());
        coupons.add(c);
        Element answer = couponElement(out, "couponPurchaseProcessResponse", c, org);
        add(answer, "message", "Gutschein gekauft");
        return answer;
    }

    /** selectedOrganisationId, couponCode: the coupon of the code, if it can still be cashed in there. */
    private Element verifyCoupon(Element process, Document out) throws Exception {
        purchase.account(process);
        Coupon c = cashable(process);
        return couponElement(out, "verifyCouponCodeProcessResponse", c, orgName(c.orgId));
    }

    /** selectedOrganisationId, couponCode: adds the coupon's value to the account's balance there. */
    private Element cashInCoupon(Element process, Document out) throws Exception {
        String uid = purchase.account(process).getAttribute("uid");
        Coupon c = cashable(process);
        c.cashedBy = uid;
        c.cashed = new Date();
        long balance = balances.merge(uid + "/" + c.orgId, c.cents, Long::sum);
        Element answer = out.createElement("cashinCouponProcessResponse");
        add(answer, "balance", money(balance));
        add(answer, "currency", "EUR");
        return answer;
    }

    /** selectedOrganisationId: the account's coupon balance there. */
    private Element couponBalance(Element process, Document out) throws Exception {
        String uid = purchase.account(process).getAttribute("uid");
        String org = text(first(process, "selectedOrganisationId")).trim();
        orgName(org);
        Element answer = out.createElement("getUserCouponBalanceProcessResponse");
        add(answer, "balance", money(balances.getOrDefault(uid + "/" + org, 0L)));
        add(answer, "currency", "EUR");
        return answer;
    }

    /** The coupons the account bought, with their cash-in date once cashed in. */
    private Element couponList(Element process, Document out) throws Exception {
        String uid = purchase.account(process).getAttribute("uid");
        Element answer = out.createElement("purchasedCouponsListProcessResponse");
        Element list = add(answer, "coupons", null);
        for (Coupon c : coupons) {
            if (c.buyer.equals(uid)) {
                Element coupon = couponElement(out, "coupon", c, orgName(c.orgId));
                add(coupon, "orgId", c.orgId);
                if (c.cashed != null) {
                    add(coupon, "cashInDate", date(c.cashed));
                }
                list.appendChild(coupon);
            }
        }
        return answer;
    }

    /** The coupon of the request's code: known, not cashed in, not expired, valid in the organisation asked for. */
    private Coupon cashable(Element process) throws Exception {
        String code = text(first(process, "couponCode")).trim();
        String org = text(first(process, "selectedOrganisationId")).trim();
        for (Coupon c : coupons) {
            if (c.code.equalsIgnoreCase(code)) {
                if (c.cashed != null) {
                    throw new DataPortalStub.PortalError("Der Gutschein wurde bereits eingelöst.");
                }
                if (validUntil(c).before(new Date())) {
                    throw new DataPortalStub.PortalError("Der Gutschein ist abgelaufen.");
                }
                if (!c.orgId.equals(org)) {
                    throw new DataPortalStub.PortalError("Der Gutschein gilt nur bei " + orgName(c.orgId) + ".");
                }
                return c;
            }
        }
        throw new DataPortalStub.PortalError("Der Gutscheincode " + code + " ist ungültig.");
    }

    private static Element couponElement(Document out, String name, Coupon c, String org) {
        Element e = out.createElement(name);
        add(e, "couponCode", c.code);
        add(e, "value", money(c.cents));
        add(e, "currency", "EUR");
        add(e, "dateOfPurchase", date(c.bought));
        add(e, "validFromDate", date(c.bought));
        add(e, "validUntilDate", date(validUntil(c)));
        add(e, "validRegionToUse", org);
        return e;
    }

    /** The end of the third year after the purchase. */
    private static Date validUntil(Coupon c) {
        Calendar until = Calendar.getInstance();
        until.setTime(c.bought);
        until.add(Calendar.YEAR, 3);
        until.set(Calendar.MONTH, Calendar.DECEMBER);
        until.set(Calendar.DATE, 31);
        until.set(Calendar.HOUR_OF_DAY, 23);
        until.set(Calendar.MINUTE, 59);
        return until.getTime();
    }

    // ---------------------------------------------------------------- flex tickets

    /** The products offered and the account's subscription, while it has not ended. */
    private Element flexStatus(Element process, Document out) throws Exception {
        Subscription s = subscription(purchase.account(process).getAttribute("uid"));
        Element answer = out.createElement("getSubscriptionStatusProcessResponse");
        Element products = add(answer, "availableProducts", null);
        for (Element p : children(flex, "product")) {
            Element product = add(products, "product", null);
            add(product, "productName", p.getAttribute("productName"));
            add(product, "productId", p.getAttribute("productId"));
            add(product, "productCode", p.getAttribute("productCode"));
        }
        if (s != null) {
            Element active = add(answer, "activeSubscription", null);
            add(active, "status", s.status);
            add(active, "productId", s.productId);
            add(active, "endDate", date(s.end));
        }
        return answer;
    }

    /** fbe with users/u@fhgCode: the monthly price of the flex product of that network code. */
    private Element flexPrice(Element process, Document out) throws Exception {
        Element product = flexProduct(process);
        Element answer = out.createElement("preisAuskunftProzessResponse");
        add(answer, "available", "true");
        add(answer, "preis", money(Long.parseLong(product.getAttribute("cents"))));
        add(answer, "total_price", money(Long.parseLong(product.getAttribute("cents"))));
        add(answer, "waehrung", "EUR");
        add(answer, "tarifinfo", product.getAttribute("tariff"));
        return answer;
    }

    /** The account's LOGPAY methods, with the note on the monthly payment. */
    private Element flexPaymentMethods(Element process, Document out) throws Exception {
        Element answer = out.createElement("fetchPaymentMethodsUnifiedResponse");
        for (Element m : purchase.methods(purchase.account(process))) {
            if (text(first(m, "paymentSystem")).equals("LOGPAY")) {
                answer.appendChild(out.importNode(m, true));
            }
        }
        add(answer, "notification", flex.getAttribute("notification"));
        return answer;
    }

    /** purchase/ticket/fbe (fhgCode) + paymentMethod: checks PIN and method, lets the provider pay, subscribes. */
    private Element flexSubscribe(Element process, Document out) throws Exception {
        Element account = purchase.account(process);
        if (!DataPortalAccount.signedIn(account, text(first(first(process, "ident"), "scode")).trim())) {
            throw new DataPortalStub.PortalError("Die PIN ist falsch.");
        }
        Element product = flexProduct(process);
        Element chosen = first(first(process, "paymentMethod"), "id");
        if (chosen == null || purchase.methods(account).stream().noneMatch(m -> text(first(m, "id")).equals(text(chosen))
                && text(first(m, "paymentSystem")).equals("LOGPAY"))) {
            throw new DataPortalStub.PortalError("Das Zahlungsmittel ist für Flex-Abos nicht hinterlegt.");
        }
        Subscription s = subscription(account.getAttribute("uid"));
        if (s != null && s.status.equals("ACTIVE")) {
            throw new DataPortalStub.PortalError("Sie haben bereits ein Flex-Abo.");
        }
        if (!DataPortalPurchase.providerPays) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        s = new Subscription();
        s.productId = product.getAttribute("productId");
        s.status = "ACTIVE";
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DATE, end.getActualMaximum(Calendar.DATE));
        s.end = end.getTime();
        subscriptions.put(account.getAttribute("uid"), s);
        Element answer = out.createElement("purchaseFlexTicketSubscriptionResponse");
        add(answer, "productId", s.productId);
        add(answer, "endDate", date(s.end));
        return answer;
    }

    /** Cancels the account's active subscription to the end of its month. */
    private Element flexCancel(Element process, Document out) throws Exception {
        Subscription s = subscription(purchase.account(process).getAttribute("uid"));
        if (s == null || !s.status.equals("ACTIVE")) {
            throw new DataPortalStub.PortalError("Sie haben kein laufendes Flex-Abo.");
        }
        s.status = "CANCELLED";
        Element answer = out.createElement("cancelFlexTicketSubscriptionResponse");
        add(answer, "endDate", date(s.end));
        return answer;
    }

    /** The account's subscription; an active one renews to the end of the current month, a cancelled one ends. */
    private Subscription subscription(String uid) {
        Subscription s = subscriptions.get(uid);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        if (s != null && s.end.before(today.getTime())) {
            if (!s.status.equals("ACTIVE")) {
                subscriptions.remove(uid);
                return null;
            }
            today.set(Calendar.DATE, today.getActualMaximum(Calendar.DATE));
            s.end = today.getTime();
        }
        return s;
    }

    /** The flex product of the request's network code (users/u@fhgCode). */
    private Element flexProduct(Element process) throws DataPortalStub.PortalError {
        String code = first(first(process, "users"), "u").getAttribute("fhgCode");
        for (Element p : children(flex, "product")) {
            if (p.getAttribute("productCode").equals(code)) {
                return p;
            }
        }
        throw new DataPortalStub.PortalError("Das Flex-Abo " + code + " gibt es nicht.");
    }

    // ---------------------------------------------------------------- data

    private String orgName(String id) throws DataPortalStub.PortalError {
        for (Element org : children(organisations, "organisation")) {
            if (org.getAttribute("id").equals(id)) {
                return org.getAttribute("name");
            }
        }
        throw new DataPortalStub.PortalError("Die Organisation " + id + " ist unbekannt.");
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d,%02d", cents / 100, cents % 100);
    }

    private static String date(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }
}
