/*
 * Holds typed references to the child views of the frag_register layout, whose root is a
 * ScrollView, so callers can use those views without their own findViewById calls. The inflate
 * overloads build the layout from R.layout.frag_register and hand its root to bind. bind looks up
 * every child by its R.id in a fixed order and stops at the first one it cannot find. Only when
 * every lookup succeeds does bind call the constructor, which stores the views in final public
 * fields. Beyond those fields the instance holds no state, and getRoot and getRootScrollView both
 * return the root that bind received.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public field is assigned once in the constructor and never changes, so an instance stays
 * tied to the one view tree it was bound to. To work with a newly inflated tree, call bind or
 * inflate again and use the new instance.
 */
public final class FragRegisterBinding implements ViewBinding
{
    /**
     * The root is not found by ID. It is the View passed to bind and cast to ScrollView there, so
     * a layout whose top element has another type fails with a ClassCastException rather than with
     * the missing-view exception.
     */
    @NonNull
    public final ScrollView rootScrollView;

    /**
     * btnAmex, btnMaster and btnVisa are declared as ImageView, while btnInfoKmnr and btnLinkAgb
     * are AppCompatImageButton and btnSubmit is AppCompatButton. The btn prefix does not tell the
     * type, so check the declaration before calling button-specific methods.
     */
    @NonNull
    public final ImageView btnAmex;

    @NonNull
    public final AppCompatImageButton btnInfoKmnr;

    @NonNull
    public final AppCompatImageButton btnLinkAgb;

    @NonNull
    public final ImageView btnMaster;

    /**
     * The lookup for this field uses R.id.btn_Submit, with a capital S, so a search of the layout
     * XML must use that spelling rather than the field name.
     */
    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final ImageView btnVisa;

    /**
     * The BrandedCheckBox fields require that class or a subclass in the layout. findChildViewById
     * returns its result through a generic type, so a plain CheckBox under R.id.chk_agb would
     * throw ClassCastException at the typed assignment in bind, not a null result.
     */
    @NonNull
    public final BrandedCheckBox chkAgb;

    @NonNull
    public final BrandedCheckBox chkInfo;

    @NonNull
    public final BrandedCheckBox chkSepa;

    /**
     * The binding stores only the view, not its text, so callers read the current content from the
     * view whenever they need it; nothing here caches or validates input.
     */
    @NonNull
    public final AppCompatEditText inputAntwort;

    @NonNull
    public final AppCompatEditText inputCVC;

    @NonNull
    public final AppCompatEditText inputEMail;

    @NonNull
    public final AppCompatEditText inputHausNr;

    @NonNull
    public final AppCompatEditText inputKKKartenInh;

    @NonNull
    public final AppCompatEditText inputKKNr;

    @NonNull
    public final AppCompatEditText inputKMNummer;

    @NonNull
    public final AppCompatEditText inputLEVBIC;

    @NonNull
    public final AppCompatEditText inputLEVIBAN;

    @NonNull
    public final AppCompatEditText inputLEVKontoInh;

    @NonNull
    public final AppCompatEditText inputMob;

    @NonNull
    public final AppCompatEditText inputName;

    @NonNull
    public final AppCompatEditText inputOrt;

    @NonNull
    public final AppCompatEditText inputPLZ;

    @NonNull
    public final AppCompatEditText inputStrasse;

    @NonNull
    public final AppCompatEditText inputVorname;

    /**
     * llAdresse comes from R.id.llAdresse, while llAdresse1 and llAdresse2 come from
     * R.id.ll_adresse and R.id.ll_adresse_2. These are separate IDs, so the three fields point to
     * three different layouts despite their similar names.
     */
    @NonNull
    public final LinearLayout llAdresse;

    /**
     * Looked up under R.id.ll_adresse, a different resource from R.id.llAdresse.
     */
    @NonNull
    public final LinearLayout llAdresse1;

    /**
     * Looked up under R.id.ll_adresse_2; the field name drops the underscore.
     */
    @NonNull
    public final LinearLayout llAdresse2;

    /**
     * The binding does nothing with the LinearLayout fields beyond holding them, so showing,
     * hiding or filling a section is left entirely to the caller.
     */
    @NonNull
    public final LinearLayout llBez;

    @NonNull
    public final LinearLayout llKK;

    @NonNull
    public final LinearLayout llKM;

    /**
     * Looked up under R.id.ll_kk_typ. bind turns snake_case IDs into camelCase field names, so the
     * field name alone does not give the exact spelling of the ID.
     */
    @NonNull
    public final LinearLayout llKkTyp;

    @NonNull
    public final LinearLayout llLEV;

    @NonNull
    public final LinearLayout llPersData;

    @NonNull
    public final LinearLayout llRest;

    /**
     * These fields are typed TextView, so the layout may place TextView or any subclass under
     * those IDs, and the typed assignment in bind still succeeds.
     */
    @NonNull
    public final TextView tvAnrede;

    @NonNull
    public final TextView tvBezTyp;

    @NonNull
    public final TextView tvFrage;

    @NonNull
    public final TextView tvGebDatum;

    @NonNull
    public final TextView tvKKGueltigBis;

    @NonNull
    public final TextView tvKKTyp;

    @NonNull
    public final TextView tvKMGueltigBis;

    @NonNull
    public final TextView tvKMTyp;

    /**
     * Although it shares the tv prefix with the TextView fields, this field is typed
     * AppCompatEditText and is looked up as R.id.tvLand. The layout must therefore hold an
     * AppCompatEditText or a subclass there.
     */
    @NonNull
    public final AppCompatEditText tvLand;

    public FragRegisterBinding(@NonNull final ScrollView rootScrollView, @NonNull final ImageView btnAmex,
        @NonNull final AppCompatImageButton btnInfoKmnr, @NonNull final AppCompatImageButton btnLinkAgb,
        @NonNull final ImageView btnMaster, @NonNull final AppCompatButton btnSubmit,
        @NonNull final ImageView btnVisa, @NonNull final BrandedCheckBox chkAgb,
        @NonNull final BrandedCheckBox chkInfo, @NonNull final BrandedCheckBox chkSepa,
        @NonNull final AppCompatEditText inputAntwort, @NonNull final AppCompatEditText inputCVC,
        @NonNull final AppCompatEditText inputEMail, @NonNull final AppCompatEditText inputHausNr,
        @NonNull final AppCompatEditText inputKKKartenInh, @NonNull final AppCompatEditText inputKKNr,
        @NonNull final AppCompatEditText inputKMNummer, @NonNull final AppCompatEditText inputLEVBIC,
        @NonNull final AppCompatEditText inputLEVIBAN, @NonNull final AppCompatEditText inputLEVKontoInh,
        @NonNull final AppCompatEditText inputMob, @NonNull final AppCompatEditText inputName,
        @NonNull final AppCompatEditText inputOrt, @NonNull final AppCompatEditText inputPLZ,
        @NonNull final AppCompatEditText inputStrasse, @NonNull final AppCompatEditText inputVorname,
        @NonNull final LinearLayout llAdresse, @NonNull final LinearLayout llAdresse1,
        @NonNull final LinearLayout llAdresse2, @NonNull final LinearLayout llBez, @NonNull final LinearLayout llKK,
        @NonNull final LinearLayout llKM, @NonNull final LinearLayout llKkTyp, @NonNull final LinearLayout llLEV,
        @NonNull final LinearLayout llPersData, @NonNull final LinearLayout llRest, @NonNull final TextView tvAnrede,
        @NonNull final TextView tvBezTyp, @NonNull final TextView tvFrage, @NonNull final TextView tvGebDatum,
        @NonNull final TextView tvKKGueltigBis, @NonNull final TextView tvKKTyp,
        @NonNull final TextView tvKMGueltigBis, @NonNull final TextView tvKMTyp,
        @NonNull final AppCompatEditText tvLand)
    {
        // Each assignment copies a reference only. A field and the view in the inflated tree are
        // the same object, so changes made through a field show on screen at once.
        this.rootScrollView = rootScrollView;
        this.btnAmex = btnAmex;
        this.btnInfoKmnr = btnInfoKmnr;
        this.btnLinkAgb = btnLinkAgb;
        this.btnMaster = btnMaster;
        this.btnSubmit = btnSubmit;
        this.btnVisa = btnVisa;
        this.chkAgb = chkAgb;
        this.chkInfo = chkInfo;
        this.chkSepa = chkSepa;
        this.inputAntwort = inputAntwort;
        this.inputCVC = inputCVC;
        this.inputEMail = inputEMail;
        this.inputHausNr = inputHausNr;
        this.inputKKKartenInh = inputKKKartenInh;
        this.inputKKNr = inputKKNr;
        this.inputKMNummer = inputKMNummer;
        this.inputLEVBIC = inputLEVBIC;
        this.inputLEVIBAN = inputLEVIBAN;
        this.inputLEVKontoInh = inputLEVKontoInh;
        this.inputMob = inputMob;
        this.inputName = inputName;
        this.inputOrt = inputOrt;
        this.inputPLZ = inputPLZ;
        this.inputStrasse = inputStrasse;
        this.inputVorname = inputVorname;
        this.llAdresse = llAdresse;
        this.llAdresse1 = llAdresse1;
        this.llAdresse2 = llAdresse2;
        this.llBez = llBez;
        this.llKK = llKK;
        this.llKM = llKM;
        this.llKkTyp = llKkTyp;
        this.llLEV = llLEV;
        this.llPersData = llPersData;
        this.llRest = llRest;
        this.tvAnrede = tvAnrede;
        this.tvBezTyp = tvBezTyp;
        this.tvFrage = tvFrage;
        this.tvGebDatum = tvGebDatum;
        this.tvKKGueltigBis = tvKKGueltigBis;
        this.tvKKTyp = tvKKTyp;
        this.tvKMGueltigBis = tvKMGueltigBis;
        this.tvKMTyp = tvKMTyp;
        this.tvLand = tvLand;
    }

    /**
     * Resolves each required child of view in a fixed order and returns a new binding only if all
     * of them exist. Each step reuses the variable id and nests the next lookup inside an if on
     * the previous result. A null at any step therefore skips every inner block and falls through
     * to the code below, where id still holds the ID that failed. A partial match never returns:
     * the method either builds the full binding or throws.
     */
    @NonNull
    public static FragRegisterBinding bind(@NonNull final View view)
    {
        // id is declared outside the nested blocks and updated before each lookup, because the
        // error path after the blocks reads it to name the view that was not found.
        int id = R.id.btn_amex;
        // findChildViewById searches the children of view and their subtrees, not view itself, so
        // the root's own ID is never matched. If view is not a ViewGroup, every lookup returns
        // null and bind throws, naming btn_amex. When two children hold the same ID, the match
        // under the earlier child wins.
        final ImageView btnAmex = ViewBindings.findChildViewById(view, id);
        // The nesting order decides only which ID the exception names. With several views missing,
        // the one looked up first is reported, and the later ones are never tried.
        if (btnAmex != null) {
            id = R.id.btn_info_kmnr;
            final AppCompatImageButton btnInfoKmnr = ViewBindings.findChildViewById(view, id);
            if (btnInfoKmnr != null) {
                id = R.id.btn_link_agb;
                final AppCompatImageButton btnLinkAgb = ViewBindings.findChildViewById(view, id);
                if (btnLinkAgb != null) {
                    id = R.id.btn_master;
                    final ImageView btnMaster = ViewBindings.findChildViewById(view, id);
                    if (btnMaster != null) {
                        // The ID spelling here is btn_Submit, with a capital S.
                        id = R.id.btn_Submit;
                        final AppCompatButton btnSubmit = ViewBindings.findChildViewById(view, id);
                        if (btnSubmit != null) {
                            id = R.id.btn_visa;
                            final ImageView btnVisa = ViewBindings.findChildViewById(view, id);
                            if (btnVisa != null) {
                                id = R.id.chk_agb;
                                // The typed local forces a cast on the generic result, so a view
                                // of the wrong class under chk_agb fails here with
                                // ClassCastException.
                                final BrandedCheckBox chkAgb = ViewBindings.findChildViewById(view, id);
                                if (chkAgb != null) {
                                    id = R.id.chk_info;
                                    final BrandedCheckBox chkInfo = ViewBindings.findChildViewById(view, id);
                                    if (chkInfo != null) {
                                        id = R.id.chk_sepa;
                                        final BrandedCheckBox chkSepa = ViewBindings.findChildViewById(view, id);
                                        if (chkSepa != null) {
                                            // The input fields use IDs spelled exactly like the
                                            // field names, for example R.id.inputAntwort, unlike
                                            // the snake_case IDs of the buttons and checkboxes
                                            // above.
                                            id = R.id.inputAntwort;
                                            final AppCompatEditText inputAntwort = ViewBindings.findChildViewById(view, id);
                                            if (inputAntwort != null) {
                                                id = R.id.inputCVC;
                                                final AppCompatEditText inputCVC = ViewBindings.findChildViewById(view, id);
                                                if (inputCVC != null) {
                                                    id = R.id.inputEMail;
                                                    final AppCompatEditText inputEMail = ViewBindings.findChildViewById(view, id);
                                                    if (inputEMail != null) {
                                                        id = R.id.inputHausNr;
                                                        final AppCompatEditText inputHausNr = ViewBindings.findChildViewById(view, id);
                                                        if (inputHausNr != null) {
                                                            id = R.id.inputKKKartenInh;
                                                            final AppCompatEditText inputKKKartenInh = ViewBindings.findChildViewById(view, id);
                                                            if (inputKKKartenInh != null) {
                                                                id = R.id.inputKKNr;
                                                                final AppCompatEditText inputKKNr = ViewBindings.findChildViewById(view, id);
                                                                if (inputKKNr != null) {
                                                                    id = R.id.inputKMNummer;
                                                                    final AppCompatEditText inputKMNummer = ViewBindings.findChildViewById(view, id);
                                                                    if (inputKMNummer != null) {
                                                                        id = R.id.inputLEVBIC;
                                                                        final AppCompatEditText inputLEVBIC = ViewBindings.findChildViewById(view, id);
                                                                        if (inputLEVBIC != null) {
                                                                            id = R.id.inputLEVIBAN;
                                                                            final AppCompatEditText inputLEVIBAN = ViewBindings.findChildViewById(view, id);
                                                                            if (inputLEVIBAN != null) {
                                                                                id = R.id.inputLEVKontoInh;
                                                                                final AppCompatEditText inputLEVKontoInh = ViewBindings.findChildViewById(view, id);
                                                                                if (inputLEVKontoInh != null) {
                                                                                    id = R.id.inputMob;
                                                                                    final AppCompatEditText inputMob = ViewBindings.findChildViewById(view, id);
                                                                                    if (inputMob != null) {
                                                                                        id = R.id.inputName;
                                                                                        final AppCompatEditText inputName = ViewBindings.findChildViewById(view, id);
                                                                                        if (inputName != null) {
                                                                                            id = R.id.inputOrt;
                                                                                            final AppCompatEditText inputOrt = ViewBindings.findChildViewById(view, id);
                                                                                            if (inputOrt != null) {
                                                                                                id = R.id.inputPLZ;
                                                                                                final AppCompatEditText inputPLZ = ViewBindings.findChildViewById(view, id);
                                                                                                if (inputPLZ != null) {
                                                                                                    id = R.id.inputStrasse;
                                                                                                    final AppCompatEditText inputStrasse = ViewBindings.findChildViewById(view, id);
                                                                                                    if (inputStrasse != null) {
                                                                                                        id = R.id.inputVorname;
                                                                                                        final AppCompatEditText inputVorname = ViewBindings.findChildViewById(view, id);
                                                                                                        if (inputVorname != null) {
                                                                                                            // R.id.llAdresse here and ll_adresse and
                                                                                                            // ll_adresse_2 below are distinct resources.
                                                                                                            // Renaming one of them in the layout breaks only its
                                                                                                            // own lookup.
                                                                                                            id = R.id.llAdresse;
                                                                                                            final LinearLayout llAdresse = ViewBindings.findChildViewById(view, id);
                                                                                                            if (llAdresse != null) {
                                                                                                                id = R.id.ll_adresse;
                                                                                                                final LinearLayout llAdresse1 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (llAdresse1 != null) {
                                                                                                                    id = R.id.ll_adresse_2;
                                                                                                                    final LinearLayout llAdresse2 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (llAdresse2 != null) {
                                                                                                                        id = R.id.llBez;
                                                                                                                        final LinearLayout llBez = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (llBez != null) {
                                                                                                                            id = R.id.llKK;
                                                                                                                            final LinearLayout llKK = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (llKK != null) {
                                                                                                                                id = R.id.llKM;
                                                                                                                                final LinearLayout llKM = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (llKM != null) {
                                                                                                                                    // ll_kk_typ is snake_case, while neighbouring
                                                                                                                                    // layouts such as llKK and llKM use camelCase IDs.
                                                                                                                                    id = R.id.ll_kk_typ;
                                                                                                                                    final LinearLayout llKkTyp = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (llKkTyp != null) {
                                                                                                                                        id = R.id.llLEV;
                                                                                                                                        final LinearLayout llLEV = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (llLEV != null) {
                                                                                                                                            id = R.id.llPersData;
                                                                                                                                            final LinearLayout llPersData = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (llPersData != null) {
                                                                                                                                                id = R.id.llRest;
                                                                                                                                                final LinearLayout llRest = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (llRest != null) {
                                                                                                                                                    id = R.id.tvAnrede;
                                                                                                                                                    final TextView tvAnrede = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (tvAnrede != null) {
                                                                                                                                                        id = R.id.tvBezTyp;
                                                                                                                                                        final TextView tvBezTyp = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (tvBezTyp != null) {
                                                                                                                                                            id = R.id.tvFrage;
                                                                                                                                                            final TextView tvFrage = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (tvFrage != null) {
                                                                                                                                                                id = R.id.tvGebDatum;
                                                                                                                                                                final TextView tvGebDatum = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (tvGebDatum != null) {
                                                                                                                                                                    id = R.id.tvKKGueltigBis;
                                                                                                                                                                    final TextView tvKKGueltigBis = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (tvKKGueltigBis != null) {
                                                                                                                                                                        id = R.id.tvKKTyp;
                                                                                                                                                                        final TextView tvKKTyp = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (tvKKTyp != null) {
                                                                                                                                                                            id = R.id.tvKMGueltigBis;
                                                                                                                                                                            final TextView tvKMGueltigBis = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (tvKMGueltigBis != null) {
                                                                                                                                                                                id = R.id.tvKMTyp;
                                                                                                                                                                                final TextView tvKMTyp = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (tvKMTyp != null) {
                                                                                                                                                                                    // This lookup expects an AppCompatEditText even
                                                                                                                                                                                    // though the ID and field start with tv.
                                                                                                                                                                                    id = R.id.tvLand;
                                                                                                                                                                                    final AppCompatEditText tvLand = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (tvLand != null) {
                                                                                                                                                                                        // Reached only when every lookup above has returned
                                                                                                                                                                                        // non-null. The cast assumes the view passed in is a
                                                                                                                                                                                        // ScrollView. Any other root type throws
                                                                                                                                                                                        // ClassCastException here, after all child lookups
                                                                                                                                                                                        // have already succeeded.
                                                                                                                                                                                        return new FragRegisterBinding((ScrollView) view, btnAmex,
                                                                                                                                                                                            btnInfoKmnr, btnLinkAgb, btnMaster, btnSubmit, btnVisa,
                                                                                                                                                                                            chkAgb, chkInfo, chkSepa, inputAntwort, inputCVC,
                                                                                                                                                                                            inputEMail, inputHausNr, inputKKKartenInh, inputKKNr,
                                                                                                                                                                                            inputKMNummer, inputLEVBIC, inputLEVIBAN, inputLEVKontoInh,
                                                                                                                                                                                            inputMob, inputName, inputOrt, inputPLZ,
                                                                                                                                                                                            inputStrasse, inputVorname, llAdresse, llAdresse1,
                                                                                                                                                                                            llAdresse2, llBez, llKK, llKM,
                                                                                                                                                                                            llKkTyp, llLEV, llPersData, llRest,
                                                                                                                                                                                            tvAnrede, tvBezTyp, tvFrage, tvGebDatum,
                                                                                                                                                                                            tvKKGueltigBis, tvKKTyp, tvKMGueltigBis, tvKMTyp,
                                                                                                                                                                                            tvLand);
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null, with id still set to that lookup's ID. For
        // example, if the layout lacks inputCVC, the checks for btnAmex through inputAntwort pass
        // and findChildViewById returns null for R.id.inputCVC. Every remaining block is then
        // skipped, and getResourceName yields a name in the form package:id/inputCVC.
        final String resourceName = view.getResources().getResourceName(id);
        // Callers get a NullPointerException with the resource name in its message for a missing
        // view. Nothing is logged or recovered here, and no partial binding is created.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Satisfies ViewBinding by returning the layout root. Callers that need the ScrollView
     * type use getRootScrollView instead.
     */
    @NonNull
    @Override
    public View getRoot()
    {
        // Both accessors return the field set at construction, so each call yields the same
        // object.
        return getRootScrollView();
    }

    /**
     * Returns the exact view that bind received and cast, the top of the inflated frag_register
     * tree.
     */
    @NonNull
    public ScrollView getRootScrollView()
    {
        return rootScrollView;
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores the root element's layout_ attributes and
     * attaches the root nowhere. The caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static FragRegisterBinding inflate(@NonNull final LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates frag_register, optionally adds its root to parent, then binds it. A true
     * attachToParent needs a non-null parent, because addView is then called on it.
     */
    @NonNull
    public static FragRegisterBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent)
    {
        // Passing parent with false lets the inflater build layout params for the root from parent
        // without attaching it. With true, LayoutInflater would return parent instead of the new
        // root, and bind would then search the wrong view.
        final View root = inflater.inflate(R.layout.frag_register, parent, false);
        if (attachToParent) {
            // Attaching happens before binding, so a missing view still throws after root has
            // already been added to parent.
            parent.addView(root);
        }
        // bind receives the new root, not parent, so its lookups cover only this layout's own
        // tree.
        return bind(root);
    }
}
