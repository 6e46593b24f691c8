// Stand-in for the maker's high-score server: listens on the port given on the command line and
// prints each form-encoded submission it receives, field by field.
package oblario.util.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class HighScoreServer
{
	public static void main( String[] args ) throws IOException
	{
		HttpServer server = HttpServer.create( new InetSocketAddress( Integer.parseInt( args[0] ) ), 0 );
		server.createContext( "/", new HttpHandler()
		{
			public void handle( HttpExchange exchange ) throws IOException
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buffer = new byte[1024];
				int count;
				while ( ( count = in.read( buffer ) ) > 0 )
				{
					body.write( buffer, 0, count );
				}
				System.out.println( "Submission to " + exchange.getRequestURI() + ":" );
				String[] fields = body.toString( "UTF-8" ).split( "&" );
				for ( int i = 0; i < fields.length; i++ )
				{
					String[] field = fields[i].split( "=", 2 );
					System.out.println( "  " + URLDecoder.decode( field[0], "UTF-8" ) + " = " +
						( field.length > 1 ? URLDecoder.decode( field[1], "UTF-8" ) : "" ) );
				}
				exchange.sendResponseHeaders( 200, -1 );
				exchange.close();
			}
		} );
		server.start();
		System.out.println( "High-score server listening on port " + args[0] );
	}
}
