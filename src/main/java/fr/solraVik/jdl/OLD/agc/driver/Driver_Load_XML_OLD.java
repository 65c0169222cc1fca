/*
 * Reads a signal-machine description from an XML file with a SAX parser and returns every
 * configuration the file declares, in document order. The overloads without a machine argument
 * make a new one with AGC_Center_OLD. Only the configurations are returned, not the machine. The
 * Adapter handles start and end events in document order and keeps state between them: the
 * meta-signal being defined, which nested color elements need; the in and out id lists of the open
 * rule; and the configuration that start elements fill.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;
import org.xml.sax.helpers.XMLReaderFactory;

public class Driver_Load_XML_OLD
	{
	/**
	 * Element local names the Adapter dispatches on; signalMachine and color are matched by
	 * literal strings instead.
	 */
	public static final String EXTENTION_SM = ".sm";
	public static final String TOKEN_IN = "in";
	public static final String TOKEN_OUT = "out";
	public static final String TOKEN_START = "start";
	public static final String TOKEN_RULE = "rule";
	public static final String TOKEN_META_SIGNAL = "meta_signal";
	public static final String TOKEN_CONFIGURATION = "configuration";
	

	static public Collection<I_Configuration_OLD> read( String file_name ) throws SAXException, IOException
		{
		return read( file_name, AGC_Center_OLD.create_signal_machine_OLD() );
		}


	static public Collection<I_Configuration_OLD> read( File file ) throws SAXException, IOException
		{
		return read( file, AGC_Center_OLD.create_signal_machine_OLD() );
		}


	static public Collection<I_Configuration_OLD> read( String file_name, I_Signal_Machine_OLD
	signal_machine ) throws SAXException, IOException
		{
		// The name goes through File_Util.ensureSuffix with ".sm" before the file is opened.
		return read( new File( File_Util.ensureSuffix( file_name, EXTENTION_SM ) ),
				signal_machine );
		}


	static public Collection<I_Configuration_OLD> read( File file, I_Signal_Machine_OLD
	signal_machine ) throws SAXException, IOException
		{
		XMLReader reader = XMLReaderFactory.createXMLReader();
		// no external entities are resolved
		reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		// Dispatch compares localName, which SAX2 readers fill in because the namespaces feature
		// is on by default.
		Adapter adapter = new Adapter( reader, signal_machine );
		reader.setContentHandler( adapter );
		// Parsing is synchronous, so every element has been handled when parse returns.
		FileInputStream fis = new FileInputStream( file );
		reader.parse( new InputSource( fis ) );
		fis.close();
		// The list is empty if the document has no configuration element.
		return adapter.coigurations;
		}

	public static class Adapter extends XMLReaderAdapter
		{
		/**
		 * Set when a meta_signal starts and cleared when it ends, so only color elements nested
		 * inside a meta_signal find it non-null.
		 */
		private I_Meta_Signal_OLD current_m_s;

		Adapter( XMLReader reader, I_Signal_Machine_OLD mach )
			{
			super( reader );
			this.mach = mach;
			}


		private I_Signal_Machine_OLD mach;
		
		private Collection<I_Configuration_OLD> coigurations = new LinkedList<I_Configuration_OLD>();
		
		/**
		 * Stays on the last configuration started and is not reset at its end tag. It is null
		 * until the first configuration, so start elements must come after one.
		 */
		I_Configuration_OLD conf_curent;
		
		/**
		 * The same two lists serve every rule. They are cleared when each rule opens and handed to
		 * the machine when it closes.
		 */
		LinkedList<String> in = new LinkedList<String>(), out = new LinkedList<String>();
			

		@Override
		public void startElement( String uri, String localName, String qName, Attributes atts
		) throws SAXException
			{
			super.startElement( uri, localName, qName, atts );
			if( localName.equals( TOKEN_META_SIGNAL ) )
				{
				make_meta_signal( atts );
				return;
				}
			if( localName.equals( "signalMachine" ) )
				{
				return;
				}
			if( localName.equals( TOKEN_RULE ) )
				{
				// Clearing here drops the idrefs of the previous rule, so each rule gets only its
				// own in and out children.
				in.clear();
				out.clear();
				return;
				}
			if( localName.equals( TOKEN_IN ) )
				{
				// The idref attribute is added even when absent, as null.
				in.add( atts.getValue( "idref" ) );
				return;
				}
			if( localName.equals( TOKEN_OUT ) )
				{
				out.add( atts.getValue( "idref" ) );
				return;
				}
			if( localName.equals( "color" ) )
				{
				set_color( atts );
				return;
				}
			// Each configuration element starts a new configuration, which its start elements fill.
			if( localName.equals( TOKEN_CONFIGURATION ) )
				{
				conf_curent = mach.create_configuration();
				coigurations.add( conf_curent );
				return;
				}
			if( localName.equals( TOKEN_START ) )
				{
				add_signal( atts );
				return;
				}
			// Any other element is only echoed with its attributes to standard output, and parsing
			// continues.
			System.out.println( "startElement( " + uri + ", " + localName + ", " + qName + ", " + atts + " );" );
			print_all_att( atts );
			}


		/**
		 * The rgb attribute wins over name. For example rgb="#00FF00" is decoded by Color.decode
		 * to (0,255,0), and a malformed value throws NumberFormatException out of the parse.
		 */
		void set_color( Attributes atts )
			{
			String colRgb = atts.getValue( "rgb" );
			// Checked only with assertions enabled; without them, a color outside a meta_signal
			// fails on the null field below.
			assert current_m_s != null;
			if( colRgb != null )
				{
				current_m_s.set_color( Color.decode( colRgb ) );
				}
			else
				{
				String colName = atts.getValue( "name" );
				// An unknown or missing name gives null here and stops the whole parse with
				// IllegalArgumentException.
				Color color = Color_Constant.get_color( colName );
				if( color == null )
					throw new IllegalArgumentException( "Color unknown" );
				current_m_s.set_color( color );
				}
			}


		void make_meta_signal( Attributes atts )
			{
			// The returned meta-signal is kept so that the color elements that follow can set its
			// color.
			current_m_s = mach.add_meta_signal(
					atts.getValue( "id" ), Rational.value_of( atts.getValue( "speed" ) ) );
			}


		void add_signal( Attributes atts )
			{
			// The pos text is parsed with Rational.value_of and the signal is placed in the
			// current configuration.
			conf_curent.add_signal( atts.getValue( "idref" ), Rational.value_of( atts.getValue( "pos" ) ) );
			}


		@Override
		public void endElement( String uri, String localName, String qName ) throws SAXException
			{
			super.endElement( uri, localName, qName );
			if( localName.equals( TOKEN_META_SIGNAL ) )
				{
				current_m_s = null;
				return;
				}
			if( localName.equals( TOKEN_RULE ) )
				{
				// The rule is added at the end tag, after all of its in and out children have been
				// collected.
				mach.add_collision_rule_by_id( in, out );
				return;
				}
			// Recognized elements with no end-time work are skipped silently; only unknown ones
			// are echoed.
			if( localName.equals( "signalMachine" )  ||
					localName.equals( TOKEN_IN )  ||
					localName.equals( TOKEN_OUT )  ||
					localName.equals( TOKEN_START )  ||
					localName.equals( TOKEN_CONFIGURATION )  ||
					localName.equals( "color" ) )
				{
				return;
				}
			System.out.println( "endElement( " + uri + ", " + localName + ", " + qName + " );" );
			}


		void print_all_att( Attributes atts )
			{
			// Prints five lines for each attribute.
			for(int ii = 0 ; ii < atts.getLength() ; ++ii )
				{
				System.out.println( "getLocalName => \"" + atts.getLocalName( ii ) + "\"" );
				System.out.println( "getQName => \"" + atts.getQName( ii ) + "\"" );
				System.out.println( "getType => \"" + atts.getType( ii ) + "\"" );
				System.out.println( "getURI => \"" + atts.getURI( ii ) + "\"" );
				System.out.println( "getValue => \"" + atts.getValue( ii ) + "\"" );
				}
			}
		}
	}
