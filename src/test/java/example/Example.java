/*
 * Spring configuration that wires together an in-memory H2 database, a Hibernate session factory
 * mapping Book, a Hibernate transaction manager, the static context holder and the DAO. The main
 * method saves one book per command-line argument, each in its own transaction. It then lists
 * every stored book with its id and closes the context.
 */
package example;

import bap.core.config.util.spring.SpringContextHolder;
import dao.BaseDao;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.support.TransactionTemplate;

@Configuration
@EnableTransactionManagement
public class Example {

    @Bean
    public DataSource dataSource(){
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its connections close, so the
        // schema survives between transactions.
        return new DriverManagerDataSource("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
    }

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource){
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setAnnotatedClasses(Book.class);
        // The schema is created from the mapped entities when the factory starts and dropped when
        // it closes, so each run starts empty.
        factory.getHibernateProperties().setProperty("hibernate.hbm2ddl.auto", "create-drop");
        return factory;
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory){
        return new HibernateTransactionManager(sessionFactory);
    }

    @Bean
    public SpringContextHolder springContextHolder(){
        return new SpringContextHolder();
    }

    @Bean
    public BaseDao baseDao(){
        return new BaseDao();
    }

    public static void main(String[] args){
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class);
        BaseDao dao = context.getBean(BaseDao.class);
        TransactionTemplate tx = new TransactionTemplate(context.getBean(HibernateTransactionManager.class));
        for (String title : args) {
            System.out.println("saved " + tx.execute(s -> dao.save(new Book(title))));
        }
        for (Book book : tx.execute(s -> dao.findAll(Book.class))) {
            System.out.println(book.getId() + " " + book.getTitle());
        }
        context.close();
    }
}
