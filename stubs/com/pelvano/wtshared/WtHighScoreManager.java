// Stand-in for the shared high-score table: for each sub-key, count names and scores kept in the
// engine's preferences, lower scores being better.
package com.pelvano.wtshared;

import com.pelvano.lgengine.LgEngine;

public class WtHighScoreManager
{
	private String prefsName;
	private int count;

	public WtHighScoreManager( String prefsName, int count, boolean bHigherIsBetter )
	{
		this.prefsName = prefsName;
		this.count = count;
	}

	public boolean areScoresInitialized( String subKey )
	{
		return LgEngine.engine.getPreferenceString( prefsName, subKey + "Name0", null ) != null;
	}

	public String retrieveID( int index, String subKey )
	{
		return LgEngine.engine.getPreferenceString( prefsName, subKey + "Name" + index, "" );
	}

	public int retrieveValue( int index, String subKey )
	{
		return LgEngine.engine.getPreferenceInt( prefsName, subKey + "Score" + index, 0 );
	}

	public void replaceEntry( int index, String subKey, String id, int value )
	{
		LgEngine.engine.setPreferenceString( prefsName, subKey + "Name" + index, id );
		LgEngine.engine.setPreferenceInt( prefsName, subKey + "Score" + index, value );
	}

	/**
	 * The entry goes before the first worse score; the entries below move down and the last
	 * falls off.
	 */
	public void addEntry( String subKey, String id, int value )
	{
		int index = 0;
		while ( ( index < count ) && ( retrieveValue( index, subKey ) <= value ) )
		{
			index++;
		}
		for ( int i = count - 1; i > index; i-- )
		{
			replaceEntry( i, subKey, retrieveID( i - 1, subKey ), retrieveValue( i - 1, subKey ) );
		}
		if ( index < count )
		{
			replaceEntry( index, subKey, id, value );
		}
	}
}
