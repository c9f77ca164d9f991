/*
 * Base for a list screen where the user picks one ticket property for a fixed parameter index,
 * showing the properties directly through ColorableListAdapterImpl. onCreate picks up an optional
 * ExternalConnector from the hosting activity's intent. onViewCreated restores the shared ticket
 * and the valid-from date from the arguments when present, then filters the tariff server's
 * properties for this index by the ticket's bit mask, binds them with initList and sets the
 * header. A click, or a direct selectItem call, stores the chosen title on the shared ticket,
 * copies start and destination URLs for parameter 1 when both are present, and moves to the
 * fragment ParamSelector picks from this fragment's arguments.
 */
package de.norlalin.htd.android.lib.pauswahl.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.adapter.ColorableListAdapterImpl;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Iterator;
import java.util.List;

public abstract class SelectTicketPropertyFragmentBase extends FragmentBase implements SelectFragment,
                                                                         AdapterView.OnItemClickListener {

   public ListView listView = null;
   /**
    * Filtered properties for this screen; row position n shows element n, which onItemClick relies
    * on.
    */
   public List<EjcTicketProp> m_ItemList = null;
   public int paramIndex;
   /**
    * Stays null unless the activity's intent carries an EXTERNAL_CONNECTOR extra.
    */
   public ExternalConnector externalConnector;
   
   public SelectTicketPropertyFragmentBase(final int paramIndex) {
      this.paramIndex = paramIndex;
   }

   /**
    * Yields the property only when exactly one is left; null when unloaded, empty or several.
    */
   public EjcTicketProp getTicketProp() {
     if(m_ItemList == null || m_ItemList.size() != 1)
       return null;
     
     return m_ItemList.get(0);
   }
   
   public void initList() {
     // Needs listView from onCreateView and m_ItemList from initializeItemList, so it is called
     // after both.
     final ColorableListAdapterImpl adapter = new ColorableListAdapterImpl<EjcTicketProp>(getActivity(), m_ItemList, R.layout.menu_row);
     listView.setAdapter(adapter);
         
   }
   
   public void initializeItemList( Context activity ){
    
      final EjcTarifServer m_tarifServer = ObjServer.getTarifServer(activity);
      final ObjTicket m_objTicket = ObjServer.getTicket();
      // Entries are removed below, so filtering works on the result of clone() rather than the
      // list getTicketProp returns.
      m_ItemList = (List<EjcTicketProp>) m_tarifServer.getTicketProp( paramIndex ).clone();
      // Auswahl nach aktueller Kombination ableiten
      final long param = m_objTicket.m_param[paramIndex];
      final Iterator<EjcTicketProp> iter = m_ItemList.iterator();
      while( iter.hasNext() ){
         final EjcTicketProp cls = iter.next();
         // Drops a property whose id bit is clear in param; with param 5 (binary 101), id 1 gives
         // 2 & 5 = 0 and is removed, id 2 gives 4 & 5 = 4 and stays.
         if( ( ( 1L<<cls.getId() ) & param ) <= 0L ){
           iter.remove();
         }
      }
   
   }

   @Override
   public void onCreate( final Bundle savedInstanceState ){
      super.onCreate( savedInstanceState );
      // getActivity can be null while detached, so both activity and intent are checked before
      // reading the extra.
      if(this.getActivity()!=null && this.getActivity().getIntent()!=null) {
        if (this.getActivity().getIntent().hasExtra("EXTERNAL_CONNECTOR")) {
          // The extra is stored as Serializable and cast back to ExternalConnector.
          this.externalConnector = (ExternalConnector) this.getActivity().getIntent().getSerializableExtra("EXTERNAL_CONNECTOR");
        }
      }
   }

   @Override
   public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
         final Bundle savedInstanceState ){
      
      super.onCreateView( inflater, container, savedInstanceState );
      final View m_myView = inflater.inflate( R.layout.frag_list, container, false );

      listView = (ListView)m_myView.findViewById( R.id.main_listview );
      
      listView.setOnItemClickListener( this );
      
      return m_myView;
   }

   @Override
   public void onDestroy(){
      super.onDestroy();
      Logger.i( "SelectFragmentBase", "onDestroy()" );
   }

   @Override
   public void onDestroyView(){
      super.onDestroyView();
      Logger.i( "SelectFragmentBase", "onDestroyView()" );
   }

   @Override
   public void onDetach(){
      super.onDetach();
      Logger.i( "SelectFragmentBase", "onDetach()" );
   }
   
   public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id ) {
     
      // Position maps straight into m_ItemList because the adapter shows that same list.
      final EjcTicketProp classObj = m_ItemList.get( position );
      
      // A plain row tap never asks for the popup.
      selectItem(classObj, false);
   }

   @Override
   public void onPause(){
      super.onPause();
      Logger.i( "SelectFragmentBase", "onPause()" );
   }

   @Override
   public void onStop(){
      super.onStop();
      Logger.i( "SelectFragmentBase", "onStop()" );
   }
   
   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      
      final ObjTicketArguments args = ObjTicketArguments.fromBundle(getArguments());
      // The shared ticket is replaced from the arguments only when they name a current ticket.
      if(!TextUtil.isEmpty(args.getCurrTicket()))
      {
        ObjServer.getTicket().fromSave(args);
      }
      
      // The valid-from date is passed on to ObjServer only when the arguments flag it as needed.
      if(args.isNeedVfd())
      {
        ObjServer.setVfdDate(args.getValidFromDate());
      }
      
      // Runs after the restore because filtering reads the ticket's m_param.
      initializeItemList( getActivity() );
      
      initList();
        
      final EjcTarifServer m_tarifServer = EjcTarifServer.getInstance( getActivity() );
      final ObjTicket m_objTicket = ObjServer.getTicket();
      
      // Header text is the tariff title for the first match in parameter 0 combined with this
      // screen's index.
      updateHeader( m_tarifServer.getTitle(EjcGlobal.getFirstMatch( m_objTicket.m_param[0] ), paramIndex ) );
   
   }
   
   /**
    * Shared by onItemClick and any caller that picks a property without a tap, optionally with a
    * popup.
    */
   public void selectItem(EjcTicketProp classObj, boolean showPopup) {
     final ObjTicket ticket = ObjServer.getTicket();
     ticket.setListResults( paramIndex, classObj.getTitle() );
     // URLs are copied only on the parameter 1 screen and only when the property has both a start
     // and a destination URL.
     if(paramIndex == 1 && TextUtil.isFull(classObj.getStartUrl()) && TextUtil.isFull(classObj.getDestinationUrl())) {
       ticket.setStartUrl(classObj.getStartUrl());
       ticket.setDestinationUrl(classObj.getDestinationUrl());
     }
     switchToNextFragment(this.getArguments(), showPopup);
   }
   
   public void switchToNextFragment(final Bundle arguments, final boolean showPopup) {
     // Forwards this fragment's arguments so ParamSelector can build the next screen from them.
     switch2Next( ParamSelector.getNextFragment( arguments, this ), showPopup );
   }
   
   @Override
   public int getParamType() {
      return paramIndex;
   }

   @Override
   public void onAttach( final Activity activity ){
      super.onAttach( activity );
   }
   
   /**
    * Returns this fragment as it is, without clearing its list or state.
    */
   public FragmentBase reset(){
      return this;
   }

}
