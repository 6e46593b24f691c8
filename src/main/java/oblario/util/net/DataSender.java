package oblario.util.net;

import com.pelvano.lgengine.LgEngine;
import com.pelvano.lgengine.Wt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends fields to a server. The data file's first line is the address to send to, and each
 * further line the name of a field; report() asks the provider for each field and posts them
 * form-encoded.
 */
public class DataSender
{
	private DataProvider provider;
	private String dataFile;

	public DataSender( LgEngine engine, Wt wt, DataProvider provider, String dataFile )
	{
		this.provider = provider;
		this.dataFile = dataFile;
	}

	public void report()
	{
		try
		{
			BufferedReader reader = new BufferedReader( new FileReader( dataFile ) );
			String address = reader.readLine();
			String form = "";
			String field;
			while ( ( field = reader.readLine() ) != null )
			{
				field = field.trim();
				if ( field.length() > 0 )
				{
					// Name and value are both form-encoded, and pairs are joined by &. For
					// example, fields initials, mode and score give initials=JO&mode=2&score=81.
					form += ( form.length() > 0 ? "&" : "" ) + URLEncoder.encode( field, "UTF-8" ) + "=" +
						URLEncoder.encode( provider.provideData( field ), "UTF-8" );
				}
			}
			reader.close();

			HttpURLConnection connection = ( HttpURLConnection )new URL( address.trim() ).openConnection();
			connection.setConnectTimeout( 5000 );
			connection.setReadTimeout( 5000 );
			connection.setDoOutput( true );
			connection.setRequestMethod( "POST" );
			connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
			OutputStream out = connection.getOutputStream();
			out.write( form.getBytes( "UTF-8" ) );
			out.close();
			// Asking for the response is what sends and completes the request. The code itself is
			// not checked.
			connection.getResponseCode();
			connection.disconnect();
		}
		catch ( IOException e )
		{
			// A missing file, a refused connection or a 5 second timeout is only printed here;
			// report() never throws them.
			System.err.println( "DataSender: could not send to the server: " + e );
		}
	}
}
