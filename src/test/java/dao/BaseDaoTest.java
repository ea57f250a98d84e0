/*
 * Tests BaseDao against the in-memory database built by the Example configuration, with one static
 * context, DAO and transaction template shared by all tests. Writes, and reads that need an open
 * session, run inside the template. Deleting every book before each test keeps the counts exact.
 * The assertions set the DAO's expected behaviour: a null id gives null, bulk deletes return the
 * number of rows removed, and bad arguments throw IllegalArgumentException.
 */
package dao;

import bap.core.config.util.spring.SpringContextHolder;
import example.Book;
import example.Example;

import java.io.Serializable;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.Assert.*;

public class BaseDaoTest {

    /**
     * Building the context registers SpringContextHolder, so the static holder is set before any
     * test runs.
     */
    static final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class);
    static final BaseDao dao = context.getBean(BaseDao.class);
    static final TransactionTemplate tx = new TransactionTemplate(context.getBean(HibernateTransactionManager.class));

    @Before
    public void clean(){
        tx.execute(s -> dao.deleteAll(Book.class));
    }

    Serializable save(String title){
        return tx.execute(s -> dao.save(new Book(title)));
    }

    /**
     * Builds a detached Book that carries an existing id, so merge, saveOrUpdate and delete act on
     * the stored row rather than inserting a new one.
     */
    Book book(String title, Serializable id){
        Book book = new Book(title);
        book.setId((Long) id);
        return book;
    }

    @Test
    public void saveAndGet(){
        Serializable id = save("Dune");
        assertEquals("Dune", dao.get(Book.class, id).getTitle());
        assertNull(dao.get(Book.class, null));
    }

    @Test
    public void load(){
        Serializable id = save("Dune");
        // The title is read inside the same transaction, while the session that returned the
        // entity is still open.
        assertEquals("Dune", tx.execute(s -> dao.load(Book.class, id).getTitle()));
    }

    @Test
    public void mergeAndSaveOrUpdate(){
        Serializable id = save("Dune");
        tx.executeWithoutResult(s -> dao.merge(book("Emma", id)));
        assertEquals("Emma", dao.get(Book.class, id).getTitle());
        tx.executeWithoutResult(s -> dao.saveOrUpdate(book("Kim", id)));
        assertEquals("Kim", dao.get(Book.class, id).getTitle());
        Book added = new Book("Ulysses");
        // A Book with no id goes through saveOrUpdate as an insert, and the generated id is
        // expected to be written back onto the same object.
        tx.executeWithoutResult(s -> dao.saveOrUpdate(added));
        assertEquals("Ulysses", dao.get(Book.class, added.getId()).getTitle());
    }

    @Test
    public void delete(){
        Serializable a = save("A"), b = save("B"), c = save("C");
        tx.executeWithoutResult(s -> dao.delete(book("A", a)));
        assertEquals(2, (int) tx.execute(s -> dao.delete(Book.class, b, c)));
        assertTrue(tx.execute(s -> dao.findAll(Book.class)).isEmpty());
    }

    @Test
    public void deleteAllAndFindAll(){
        save("A");
        save("B");
        assertEquals(2, tx.execute(s -> dao.findAll(Book.class)).size());
        assertEquals(2, (int) tx.execute(s -> dao.deleteAll(Book.class)));
        assertTrue(tx.execute(s -> dao.findAll(Book.class)).isEmpty());
    }

    @Test
    public void sessionFactoryOnceContextIsHeld(){
        BaseDao fresh = new BaseDao();
        // Clears the shared static holder, then restores it. The DAO is expected to read its
        // session factory from the holder when called, not when it is constructed.
        new SpringContextHolder().setApplicationContext(null);
        assertNull(fresh.getSessionFactory());
        new SpringContextHolder().setApplicationContext(context);
        assertSame(context.getBean(SessionFactory.class), fresh.getSessionFactory());
    }

    @Test
    public void argumentChecks(){
        assertThrows(IllegalArgumentException.class, () -> dao.save(null));
        assertThrows(IllegalArgumentException.class, () -> dao.merge(null));
        assertThrows(IllegalArgumentException.class, () -> dao.delete());
        assertThrows(IllegalArgumentException.class, () -> dao.delete(Book.class, 1L, null));
    }
}
