/*
 * Generic Hibernate data access: every read, write and delete gets the current session through
 * getSession, which lazily looks up the SessionFactory from the Spring context and caches it. The
 * lookup only happens after a status check returns 0; until then getSessionFactory returns null,
 * so no operation can get a session.
 */
package dao;

import bap.core.config.util.spring.SpringContextHolder;
import bap.core.domain.IdEntity;

import java.io.Serializable;
import java.util.List;

import checker.StatusChecker;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public class BaseDao {

    private SessionFactory sessionFactory;

    /**
     * 关联所有
     * @param clazz 类
     * @param id id
     * @param <T> 泛型
     * @return 实体
     */
    @Transactional(readOnly = true)
    public <T> T get(Class<T> clazz, Serializable id){
        T t = null;
        // A null id skips the session and returns null.
        if (id!=null) {
            t = getSession().get(clazz,id);
        }
        return t;
    }

    /**
     * 只关联id
     */
    @Transactional(readOnly = true)
    public <T> T load(Class<T> clazz,Serializable id){
        T t = null;
        if (id!=null) {
            // Unlike get, load can hand back an uninitialised proxy, which fails only when touched
            // if the row is absent.
            t = getSession().load(clazz,id);
        }
        return t;
    }

    /**
     * 保存
     */
    public Serializable save(IdEntity idEntity) {
        Assert.notNull(idEntity, "entity不能为空");
        getSession().persist(idEntity);
        // The id is read after persist, so it is whatever the entity carries once persisted.
        return idEntity.getId();
    }

    /**
     * 保存
     */
    public void save(Object object){
        Assert.notNull(object,"entity不能为空");
        getSession().persist(object);
    }

    /**
     * 修改
     */
    public void merge(IdEntity idEntity){
        Assert.notNull(idEntity,"对象不能为空！");
        getSession().merge(idEntity);
    }

    /**
     * 修改
     */
    public void merge(Object o){
        Assert.notNull(o,"对象不能为空！");
        getSession().merge(o);
    }

    /**
     * 保存或修改
     */
    public void saveOrUpdate(Object object){
        Assert.notNull(object,"对象不能为空！");
        getSession().saveOrUpdate(object);

    }

    /* 删除相关 */

    /**
     * 删除对象
     */
    public void delete(final IdEntity... idEntities) {
        Assert.notNull(idEntities, "集合不能为空！");
        // notEmpty also rejects a zero-length array, not just a null one.
        Assert.notEmpty(idEntities, "集合元素不能为空！");
        Session session = getSession();
        for (IdEntity idEntity : idEntities) {
            session.delete(idEntity);
        }
    }

    /**
     * 根据id删除，未知类
     */
    public int delete(Class clazz, Serializable... ids) {
        Assert.notNull(ids, "参数不能为空！");
        Assert.noNullElements(ids, "参数元素不能为空！");
        Session session = getSession();

        int count = 0;
        for (Serializable id : ids) {
            try {
                // Deleting a load proxy avoids a separate select; the first exception is rethrown,
                // stopping the loop with earlier deletes still in the session.
                session.delete(load(clazz, id));
                count++;
            } catch (Exception e) {
                throw e;
            }
        }
        return count;
    }

    /**
     * 删除所有
     */
    public int deleteAll(Class clazz){

        // Bulk HQL by simple class name, for example a User class gives "delete User"; it returns
        // the affected row count.
        return getSession().createQuery("delete "+clazz.getSimpleName()).executeUpdate();
    }

    /**
     * 查询所有
     */
    public <T> List<T> findAll(Class<T> clazz){
        Criteria criteria = getSession().createCriteria(clazz);
        // Collapses duplicate root entities that joined fetches can repeat in the result.
        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return criteria.list();
    }

    public Session getSession(){
        return getSessionFactory().getCurrentSession();
    }

    public SessionFactory getSessionFactory(){
        // The factory is cached only after a successful lookup, so a failed status check is
        // retried on the next call.
        if(sessionFactory==null){
            // the factory is only looked up when the status check yields 0
            Integer status = new StatusChecker().checkStatus(null);
            if(status==null || status.intValue()!=0){
                return null;
            }
            sessionFactory = SpringContextHolder.getBean(SessionFactory.class);
        }
        return sessionFactory;
    }
}
