/*
 * Shared base for the subscription screens. It reads the change-flow flag from the arguments,
 * records a selected item on the shared ticket, lets ParamSelector choose the following screen,
 * and returns to the menu with a cleared back stack.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcTicketProp;

public class AboFragmentBase extends FragmentBase
{
    /**
     * This is the argument key for a boolean, where missing or false means the plain flow.
     */
    public static final String CHANGE_FLOW = "changeFlow";

    @Override
    public String getTAG()
    {
        return null;
    }

    @Override
    public FragmentBase reset()
    {
        return null;
    }

    public void goToMainAboMenu()
    {
        NavigationHandler navigationHandler = getNavigationHandler();
        // Does nothing when no navigation handler is attached.
        if (navigationHandler != null)
        {
            navigationHandler.switch2Next(new AboMenuFragment(), new NextFragmentsArgument.Builder().needClearBackstack(true).build());
        }
    }

    public boolean isChangeFlow()
    {
        final Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean(CHANGE_FLOW);
    }

    public void selectItem(EjcTicketProp item, int itemType)
    {
        // A null item, such as no selection yet, is ignored and the screen stays put.
        if (item == null)
        {
            return;
        }
        final ObjTicket ticket = ObjServer.getTicket();
        ticket.setListResults(itemType, item.getTitle());
        switchToNextFragment(null);
    }

    public void switchToNextFragment(Bundle argument)
    {
        // The next screen is chosen from the given argument and this fragment rather than fixed
        // here.
        Fragment nextFrag = ParamSelector.getNextFragment(argument, this);
        switch2Next(nextFrag);
    }

}
