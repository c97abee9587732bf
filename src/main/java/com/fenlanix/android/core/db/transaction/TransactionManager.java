/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenlanix.android.core.db.transaction;

public class TransactionManager
{
}
