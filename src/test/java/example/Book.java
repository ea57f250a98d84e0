/*
 * Test entity with a title. The empty constructor lets the JPA provider create loaded rows.
 */
package example;

import bap.core.domain.IdEntity;

import javax.persistence.Entity;

@Entity
public class Book extends IdEntity {

    private String title;

    public Book(){
    }

    public Book(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }
}
