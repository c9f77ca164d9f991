package de.norlalin.htd.android.lib.sachsen.ui
