/*
 * Passes calls for the user's excepted packages straight to ExceptionDao: a live Flow, a one-shot
 * read, an insert and a delete by package name.
 */
package repository

import dao.ExceptionDao
import entity.ExceptionRecord
import kotlinx.coroutines.flow.Flow

class ExceptionRepository(private val exceptionDao: ExceptionDao) {

    fun observeExceptions(): Flow<List<ExceptionRecord>> = exceptionDao.observeAll()

    suspend fun getExceptions(): List<ExceptionRecord> = exceptionDao.getAll()

    suspend fun addException(record: ExceptionRecord) = exceptionDao.insert(record)

    suspend fun removeException(packageName: String) = exceptionDao.delete(packageName)
}
