/*
 * Mapped superclass that gives each subclass entity a generated Long primary key, with a getter
 * and a setter.
 */
package bap.core.domain;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 实体基类，持有生成的id
 */
@MappedSuperclass
public abstract class IdEntity {

    @Id
    @GeneratedValue
    private Long id;

    public Long getId(){
        return id;
    }

    public void setId(Long id){
        this.id = id;
    }
}
