package de.norlalin.htd.android.lib.pauswahl.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class SelectFragmentBase extends FragmentBase implements SelectFragment,
                                                                         AdapterView.OnItemClickListener {

   // Listview
   public ListView listView = null;
   /**
    * Properties still allowed for this parameter; position n here is row n in the list view.
    */
   public List<EjcTicketProp> ticketProps = null;
   /**
    * Which entry of the ticket's m_param array and which tariff property list this screen works
    * on.
    */
   public int paramIndex;
   /**
    * One map per visible row, keyed "icon" and "title"; the adapter binds only "title".
    */
   public ArrayList<HashMap<String, Object>> m_myList = new ArrayList<HashMap<String,Object>>();

   
   
   public SelectFragmentBase(final int paramIndex) {
      this.paramIndex = paramIndex;
   }

   /**
    * Returns a property only when exactly one survived filtering; null if the list is not loaded
    * yet or holds zero or several.
    */
   public EjcTicketProp getTicketProp() {
     if(ticketProps == null || ticketProps.size() != 1)
       return null;
     
     return ticketProps.get(0);
   }
   
   public void initializeItemList( Context activity ){
      
      // A new list per call keeps repeated calls from appending duplicate rows.
      m_myList = new ArrayList<HashMap<String, Object>>();
   
      final EjcTarifServer m_tarifServer = ObjServer.getTarifServer(activity);
      final ObjTicket m_objTicket = ObjServer.getTicket();
    
      // The loop below removes entries, so it runs on the result of clone() rather than on the
      // list getTicketProp returns.
      this.ticketProps = (List<EjcTicketProp>) m_tarifServer.getTicketProp( paramIndex ).clone();
      // Auswahl nach aktueller Kombination ableiten
      final long param = m_objTicket.m_param[paramIndex];
      final Iterator<EjcTicketProp> iter = ticketProps.iterator();
      while( iter.hasNext() ){
         final EjcTicketProp cls = iter.next();
         // Keeps a property when its id bit is set in param; with param 10 (binary 1010), id 3
         // gives 8 & 10 = 8 and is kept, id 2 gives 4 & 10 = 0 and is removed.
         if( ( ( 1L<<cls.getId() ) & param ) > 0L ){
            final HashMap<String, Object> map = new HashMap<String, Object>();
            // The icon value is stored but not mapped by the SimpleAdapter in onViewCreated.
            map.put( "icon", Integer.valueOf(R.drawable.ic_eintrag) );
            map.put( "title", cls.getTitle() );
            m_myList.add( map );
         }
         else {
           // Removing through the iterator is needed to avoid ConcurrentModificationException
           // while looping.
           iter.remove();
         }
      }
   
   }
   
   @Override
   public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
         final Bundle savedInstanceState ){
      
      super.onCreateView( inflater, container, savedInstanceState );
      // The superclass result is not used; this fragment supplies its own frag_list view.
      final View m_myView = inflater.inflate( R.layout.frag_list, container, false );

      listView = (ListView)m_myView.findViewById( R.id.main_listview );
      
      // Routes row clicks to onItemClick.
      listView.setOnItemClickListener( this );
      

      return m_myView;
   }

   @Override
   public void onDestroy(){
      super.onDestroy();
      Logger.v( "SelectFragmentBase", "onDestroy()" );
   }

   @Override
   public void onDestroyView(){
      super.onDestroyView();
      Logger.v( "SelectFragmentBase", "onDestroyView()" );
   }

   @Override
   public void onDetach(){
      super.onDetach();
      Logger.v( "SelectFragmentBase", "onDetach()" );
   }
   
   public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id ){
     
      // Valid only because ticketProps has the same order and size as the rows built from
      // m_myList.
      final EjcTicketProp classObj = ticketProps.get( position );
      
      final ObjTicket ticket = ObjServer.getTicket();
      ticket.setListResults( paramIndex, classObj.getTitle() );
      
      // ParamSelector gets null arguments here and chooses the next screen from this fragment.
      switch2Next( ParamSelector.getNextFragment( null, this ) );
   }

   @Override
   public void onPause(){
      super.onPause();
      Logger.v( "SelectFragmentBase", "onPause()" );
   }

   @Override
   public void onStop(){
      super.onStop();
      Logger.v( "SelectFragmentBase", "onStop()" );
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      
      final Bundle bundle = getArguments();
      // Arguments are optional; the ticket is restored only when they carry a saved ticket.
      if(bundle !=null)
      {
         final ObjTicketArguments args = ObjTicketArguments.fromBundle(bundle);
         if(args.getCurrTicket() != null)
           ObjServer.getTicket().fromSave( args );
      }
      
      // Must run after the restore, since filtering reads the ticket's m_param.
      initializeItemList( getActivity() );
      
      // Binds each map's "title" to txt_title in the text-only row layout.
      final SimpleAdapter adapter = new SimpleAdapter( getActivity(), 
                                                       m_myList,
                                                       R.layout.menu_row_text_only,
                                                       new String[]{ "title" },
                                                       new int[]   { R.id.txt_title }
                                                       );
      
      listView.setAdapter( adapter );
        
      final EjcTarifServer m_tarifServer = EjcTarifServer.getInstance( getActivity() );
      final ObjTicket m_objTicket = ObjServer.getTicket();
      
      // The header comes from the tariff title for the first match in parameter 0 together with
      // this screen's index.
      updateHeader( m_tarifServer.getTitle(EjcGlobal.getFirstMatch( m_objTicket.m_param[0] ), paramIndex ) );
   
   }
   
   @Override
   public int getParamType() {
      return paramIndex;
   }

   @Override
   public void onAttach( Activity activity ){
      super.onAttach( activity );
   }
   
   @Override
   public void onCreate( Bundle savedInstanceState ){
      super.onCreate( savedInstanceState );
   }
   
   /**
    * Returns the fragment unchanged; nothing is cleared.
    */
   public FragmentBase reset(){
      return this;
   }

}
